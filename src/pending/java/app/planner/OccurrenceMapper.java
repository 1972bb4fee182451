/*
 * Maps a LessonOccurrence to the value that LessonOccurrenceViewModel.isRecurringFor returns for
 * it.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class OccurrenceMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return LessonOccurrenceViewModel.isRecurringFor((LessonOccurrence) obj);
    }
}
