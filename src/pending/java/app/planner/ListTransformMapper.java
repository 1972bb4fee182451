/*
 * Casts the input to List and returns the result of LessonEditViewModel.transformListA for that
 * list.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper implements CountCallback {
    @Override
    public final Object invoke(Object collaborativeList) {
        return LessonEditViewModel.transformListA((List) collaborativeList);
    }
}
