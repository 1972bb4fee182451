/*
 * Binds a LessonEditViewModel and hands it, with the input cast to
 * LessonEditViewModel.PlannerIdPair, to LessonEditViewModel.mapPlannerIdPair.
 */
package app.planner;

import app.functions.CountCallback;

public final class ProgressMapper implements CountCallback {
    public final LessonEditViewModel owner;

    public ProgressMapper(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object pair) {
        return LessonEditViewModel.mapPlannerIdPair(owner, (LessonEditViewModel.PlannerIdPair) pair);
    }
}
