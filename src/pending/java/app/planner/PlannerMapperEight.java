/*
 * Callback bound to a LessonEditViewModel. It casts each input to a Planner and returns the static
 * loadOccurrenceCount result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperEight implements CountCallback {
    public final LessonEditViewModel owner;

    public PlannerMapperEight(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.loadOccurrenceCount(this.owner, (Planner) obj);
    }
}
