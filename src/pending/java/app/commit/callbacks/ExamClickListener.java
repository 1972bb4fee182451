/*
 * Click listener that sends each click on the view it is attached to, with that view, to
 * ExamCommitFragment.onExamClick for the bound fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamClickListener implements View.OnClickListener {
    public final ExamCommitFragment owner;

    public ExamClickListener(ExamCommitFragment examCommitFragment) {
        this.owner = examCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onExamClick(this.owner, view);
    }
}
