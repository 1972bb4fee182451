/*
 * Three-argument callback bound to a position, a ProgressDialog and a fragment. It passes these
 * along with the runtime dialog, index and text to LessonGeneralCommitFragment.onFormItemSelected.
 */
package app.commit.callbacks;

import app.dialog.ProgressDialog;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralFormCallback implements TernaryFunction {
    public final int position;
    /**
     * Captured at construction and distinct from the dialog passed to invoke. Both are handed to
     * the handler.
     */
    public final ProgressDialog selection;
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralFormCallback(int position, ProgressDialog localProgressDialog, LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.position = position;
        this.selection = localProgressDialog;
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final Object invoke(Object dialog, Object index, Object text) {
        return LessonGeneralCommitFragment.onFormItemSelected(this.position, this.selection, this.owner, (ProgressDialog) dialog, (Integer) index, (CharSequence) text);
    }
}
