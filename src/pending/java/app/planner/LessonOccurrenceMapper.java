/*
 * Casts the input to LessonOccurrence and returns the result of
 * LoadRecurrenceLabelsJob.getRecurrenceInterval for it.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonOccurrenceMapper implements CountCallback {
    @Override
    public final Object invoke(Object occurrence) {
        return LoadRecurrenceLabelsJob.getRecurrenceInterval((LessonOccurrence) occurrence);
    }
}
