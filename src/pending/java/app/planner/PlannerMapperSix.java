/*
 * Callback bound to a LessonEditViewModel. It casts each input to a Planner and returns the static
 * loadSubjectsForPlanner result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperSix implements CountCallback {
    public final LessonEditViewModel owner;

    public PlannerMapperSix(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.loadSubjectsForPlanner(this.owner, (Planner) obj);
    }
}
