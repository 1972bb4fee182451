/*
 * Maps a Grade to whatever GradeViewModel.getTitle returns for it.
 */
package app.planner;

import app.functions.CountCallback;
import app.planner.data.Grade;

public final class LessonHolderValueFunction implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return GradeViewModel.getTitle((Grade) obj);
    }
}
