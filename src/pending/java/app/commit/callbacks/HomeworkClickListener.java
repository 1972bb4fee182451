/*
 * Click listener that forwards each click on its attached view, together with that view, to
 * HomeworkCommitFragment.onViewClick for the bound fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkClickListener implements View.OnClickListener {
    public final HomeworkCommitFragment owner;

    public HomeworkClickListener(HomeworkCommitFragment homeworkCommitFragment) {
        this.owner = homeworkCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeworkCommitFragment.onViewClick(this.owner, view);
    }
}
