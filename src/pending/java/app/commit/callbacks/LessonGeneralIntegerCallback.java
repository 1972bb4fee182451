/*
 * Forwards an Integer delivered through the generic one-argument callback to
 * LessonGeneralCommitFragment.onIntegerResult for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralIntegerCallback implements CountCallback {
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralIntegerCallback(LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is cast to Integer rather than unboxed, so a null passes through. A
        // non-Integer value throws.
        return LessonGeneralCommitFragment.onIntegerResult(this.owner, (Integer) value);
    }
}
