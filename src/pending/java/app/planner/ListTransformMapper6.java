/*
 * Casts the input to List and returns LessonEditViewModel.transformListD's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper6 implements CountCallback {
    @Override
    public final Object invoke(Object plannerList) {
        return LessonEditViewModel.transformListD((List) plannerList);
    }
}
