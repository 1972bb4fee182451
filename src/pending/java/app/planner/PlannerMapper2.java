/*
 * Keeps the LessonEditViewModel given at construction and, on each call, passes it with the input
 * cast to Planner to LessonEditViewModel.mapPlanner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper2 implements CountCallback {
    public final LessonEditViewModel owner;

    public PlannerMapper2(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object planner) {
        return LessonEditViewModel.mapPlanner(owner, (Planner) planner);
    }
}
