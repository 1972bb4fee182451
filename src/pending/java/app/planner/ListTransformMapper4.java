/*
 * Casts the input to List and returns LessonEditViewModel.transformListE's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper4 implements CountCallback {
    @Override
    public final Object invoke(Object teacherList) {
        return LessonEditViewModel.transformListE((List) teacherList);
    }
}
