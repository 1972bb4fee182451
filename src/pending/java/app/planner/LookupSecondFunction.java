/*
 * Callback bound to a LessonViewModel. It turns a TimetableAndLessonId into the result of the
 * static getOccurrenceSource for that model.
 */
package app.planner;

import app.functions.CountCallback;

public final class LookupSecondFunction implements CountCallback {
    public final LessonViewModel owner;

    public LookupSecondFunction(LessonViewModel lessonViewModel) {
        this.owner = lessonViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return LessonViewModel.getOccurrenceSource(this.owner, (LessonViewModel.TimetableAndLessonId) obj);
    }
}
