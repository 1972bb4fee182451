/*
 * Turns a ColorSelection delivered through the generic one-argument callback into a call to
 * LessonCustomRepeatCommitFragment.onColorSelection for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

import selection.ColorSelection;

public final class LessonCustomRepeatColorCallback implements CountCallback {
    public final LessonCustomRepeatCommitFragment owner;

    public LessonCustomRepeatColorCallback(LessonCustomRepeatCommitFragment lessonCustomRepeatCommitFragment) {
        this.owner = lessonCustomRepeatCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The handler's return value goes back to the caller unchanged. The cast rejects any value
        // that is not a ColorSelection.
        return LessonCustomRepeatCommitFragment.onColorSelection(this.owner, (ColorSelection) value);
    }
}
