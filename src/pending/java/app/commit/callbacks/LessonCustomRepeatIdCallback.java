/*
 * Passes a Long delivered through the generic one-argument callback to
 * LessonCustomRepeatCommitFragment.onIdSelected for the captured fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonCustomRepeatIdCallback implements CountCallback {
    public final LessonCustomRepeatCommitFragment owner;

    public LessonCustomRepeatIdCallback(LessonCustomRepeatCommitFragment lessonCustomRepeatCommitFragment) {
        this.owner = lessonCustomRepeatCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is cast to Long, not unboxed, so a null reaches the handler. A non-Long value
        // throws ClassCastException.
        return LessonCustomRepeatCommitFragment.onIdSelected(this.owner, (Long) value);
    }
}
