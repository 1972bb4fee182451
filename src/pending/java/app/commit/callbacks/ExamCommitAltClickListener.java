/*
 * Turns a click into ExamCommitFragment.onAltClick for the captured fragment. The clicked view is
 * passed on, and the listener holds no other state.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitAltClickListener implements View.OnClickListener {

    public final ExamCommitFragment fragment;

    public ExamCommitAltClickListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onAltClick(fragment, view);
    }
}
