/*
 * Click listener that sends each click and its source view to
 * HomeworkCommitFragment.onTertiaryClick, for the fragment bound at construction.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkTertiaryClickListener implements View.OnClickListener {
    public final HomeworkCommitFragment owner;

    public HomeworkTertiaryClickListener(HomeworkCommitFragment homeworkCommitFragment) {
        this.owner = homeworkCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        // The view argument is passed on unchanged, so the handler can tell which view was
        // clicked.
        HomeworkCommitFragment.onTertiaryClick(this.owner, view);
    }
}
