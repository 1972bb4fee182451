/*
 * Casts the input to List and returns LessonEditViewModel.transformListF's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper7 implements CountCallback {
    @Override
    public final Object invoke(Object teachers) {
        return LessonEditViewModel.transformListF((List) teachers);
    }
}
