/*
 * Sends each click to ExamCommitFragment.onViewClick, giving it the fragment captured at
 * construction and the view that was clicked.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitClickListener implements View.OnClickListener {

    public final ExamCommitFragment fragment;

    public ExamCommitClickListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onViewClick(fragment, view);
    }
}
