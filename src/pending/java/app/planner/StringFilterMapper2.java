/*
 * Binds a LessonEditViewModel and returns LessonEditViewModel.mapString's result for it and the
 * input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringFilterMapper2 implements CountCallback {
    @Override
    public final Object invoke(Object uid) {
        return LessonEditViewModel.mapString(owner, (String) uid);
    }
    /**
     * This final field is assigned in the constructor, so invoke sees it even though it is
     * declared below the method.
     */
    public final LessonEditViewModel owner;

    public StringFilterMapper2(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }
}
