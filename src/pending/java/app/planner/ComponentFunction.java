/*
 * Callback bound to one LessonOccurrenceViewModel. invoke casts its argument to a PlannerQuery and
 * returns whatever the static loadPatternsFor gives for that model and query.
 */
package app.planner;

import app.functions.CountCallback;

public final class ComponentFunction implements CountCallback {
    public final LessonOccurrenceViewModel owner;

    public ComponentFunction(LessonOccurrenceViewModel lessonOccurrenceViewModel) {
        this.owner = lessonOccurrenceViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonOccurrenceViewModel.loadPatternsFor(this.owner, (LessonOccurrenceViewModel.PlannerQuery) obj);
    }
}
