/*
 * Casts the input to List and returns LessonEditViewModel.transformListC's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper5 implements CountCallback {
    @Override
    public final Object invoke(Object plannerList) {
        return LessonEditViewModel.transformListC((List) plannerList);
    }
}
