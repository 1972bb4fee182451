/*
 * Click listener that passes each click and its source view to
 * ExamCommitFragment.onSecondaryClick, on behalf of the fragment bound in the constructor.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamSecondaryClickListener implements View.OnClickListener {
    public final ExamCommitFragment owner;

    public ExamSecondaryClickListener(ExamCommitFragment examCommitFragment) {
        this.owner = examCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onSecondaryClick(this.owner, view);
    }
}
