/*
 * Click listener that routes each click, with the clicked view, to
 * ExamCommitFragment.onTertiaryClick for the captured fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamTertiaryClickListener implements View.OnClickListener {
    public final ExamCommitFragment owner;

    public ExamTertiaryClickListener(ExamCommitFragment examCommitFragment) {
        this.owner = examCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onTertiaryClick(this.owner, view);
    }
}
