/*
 * Maps a Grade to the result of GradeViewModel.getWeight for it.
 */
package app.planner;

import app.functions.CountCallback;
import app.planner.data.Grade;

public final class LessonHolderMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return GradeViewModel.getWeight((Grade) obj);
    }
}
