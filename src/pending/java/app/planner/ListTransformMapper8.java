/*
 * Casts the input to List and returns LessonEditViewModel.transformListG's result for it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper8 implements CountCallback {
    @Override
    public final Object invoke(Object subjectList) {
        return LessonEditViewModel.transformListG((List) subjectList);
    }
}
