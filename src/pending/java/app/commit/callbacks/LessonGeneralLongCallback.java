/*
 * Passes a Long delivered through the generic one-argument callback to
 * LessonGeneralCommitFragment.onLongResult for the fragment captured in the constructor.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralLongCallback implements CountCallback {
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralLongCallback(LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast to Long lets a null through unchanged. Any other type throws
        // ClassCastException.
        return LessonGeneralCommitFragment.onLongResult(this.owner, (Long) value);
    }
}
