/*
 * CountCallback bound to one ExamCommitFragment that returns whatever
 * ExamCommitFragment.onAutoCommitChanged yields for the argument.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

import app.functions.CountCallback;

public final class ExamCommitToggleCallback implements CountCallback {
    public final ExamCommitFragment fragment;

    public ExamCommitToggleCallback(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Boolean, so anything else throws ClassCastException.
        return ExamCommitFragment.onAutoCommitChanged(this.fragment, (Boolean) obj);
    }
}
