/*
 * Callback bound to one LessonOccurrenceViewModel that turns a PlannerQuery into the result of the
 * static loadCollaborativeTimetableFor.
 */
package app.planner;

import app.functions.CountCallback;

public final class ComponentRecordFunction implements CountCallback {
    public final LessonOccurrenceViewModel owner;

    public ComponentRecordFunction(LessonOccurrenceViewModel lessonOccurrenceViewModel) {
        this.owner = lessonOccurrenceViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The stored model is always passed first, and an argument that is not a PlannerQuery
        // fails the cast.
        return LessonOccurrenceViewModel.loadCollaborativeTimetableFor(this.owner, (LessonOccurrenceViewModel.PlannerQuery) obj);
    }
}
