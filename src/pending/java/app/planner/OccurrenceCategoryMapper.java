/*
 * Casts the input to LessonWithDate and returns LessonViewModel.getLessonName's result for it.
 */
package app.planner;

import app.functions.CountCallback;

public final class OccurrenceCategoryMapper implements CountCallback {
    @Override
    public final Object invoke(Object lessonWithDate) {
        return LessonViewModel.getLessonName((LessonWithDate) lessonWithDate);
    }
}
