/*
 * Casts the input to List and returns the result of LessonEditViewModel.transformListB for that
 * list.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper3 implements CountCallback {
    @Override
    public final Object invoke(Object collaborativeTimetables) {
        return LessonEditViewModel.transformListB((List) collaborativeTimetables);
    }
}
