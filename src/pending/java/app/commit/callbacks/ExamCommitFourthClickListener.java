/*
 * Routes clicks to ExamCommitFragment.onFourthClick, with the fragment stored at construction
 * placed before the clicked view. It keeps nothing else.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitFourthClickListener implements View.OnClickListener {

    public final ExamCommitFragment fragment;

    public ExamCommitFourthClickListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onFourthClick(fragment, view);
    }
}
