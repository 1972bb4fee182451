/*
 * Callback bound to a LessonEditViewModel. It casts each input to a PlannerIdPair and returns the
 * static timetableForPlannerId result for the model and that pair.
 */
package app.planner;

import app.functions.CountCallback;

public final class LookupFunction implements CountCallback {
    public final LessonEditViewModel owner;

    public LookupFunction(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.timetableForPlannerId(this.owner, (LessonEditViewModel.PlannerIdPair) obj);
    }
}
