/*
 * Casts the input to List and returns LessonEditViewModel.transformListH's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper9 implements CountCallback {
    @Override
    public final Object invoke(Object list) {
        return LessonEditViewModel.transformListH((List) list);
    }
}
