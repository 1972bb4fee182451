/*
 * Callback bound to a LessonOccurrenceViewModel. It casts each input to String and returns the
 * static loadPlannerFor result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class ShortNameFunction implements CountCallback {
    public final LessonOccurrenceViewModel owner;

    public ShortNameFunction(LessonOccurrenceViewModel lessonOccurrenceViewModel) {
        this.owner = lessonOccurrenceViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonOccurrenceViewModel.loadPlannerFor(this.owner, (String) obj);
    }
}
