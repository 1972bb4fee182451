/*
 * Click listener that hands each click and its source view to ExamCommitFragment.onDeleteClick,
 * using the fragment captured in the constructor.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamDeleteListener implements View.OnClickListener {
    public final ExamCommitFragment owner;

    public ExamDeleteListener(ExamCommitFragment examCommitFragment) {
        this.owner = examCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onDeleteClick(this.owner, view);
    }
}
