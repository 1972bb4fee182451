/*
 * Click listener that forwards each click, with the clicked view, to
 * ExamCommitFragment.onOpenClick for the fragment given at construction.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamOpenListener implements View.OnClickListener {
    public final ExamCommitFragment owner;

    public ExamOpenListener(ExamCommitFragment examCommitFragment) {
        this.owner = examCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onOpenClick(this.owner, view);
    }
}
