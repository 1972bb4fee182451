/*
 * Casts the input to LessonWithDate and returns LessonViewModel.getLessonOccurrences' result for
 * it.
 */
package app.planner;

import app.functions.CountCallback;

public final class OccurrenceMapper2 implements CountCallback {
    @Override
    public final Object invoke(Object lessonWithDate) {
        return LessonViewModel.getLessonOccurrences((LessonWithDate) lessonWithDate);
    }
}
