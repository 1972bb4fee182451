/*
 * Three-argument callback that captures a position and a fragment. It forwards them, with the
 * runtime ProgressDialog, Integer index and CharSequence, to
 * LessonGeneralCommitFragment.onPairItemSelected.
 */
package app.commit.callbacks;

import app.dialog.ProgressDialog;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralPairCallback implements TernaryFunction {
    public final int position;
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralPairCallback(int position, LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.position = position;
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final Object invoke(Object dialog, Object index, Object text) {
        // The position is fixed per instance, while the dialog, index and text come from each
        // call.
        return LessonGeneralCommitFragment.onPairItemSelected(this.position, this.owner, (ProgressDialog) dialog, (Integer) index, (CharSequence) text);
    }
}
