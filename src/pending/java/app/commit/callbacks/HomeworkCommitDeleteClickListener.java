/*
 * Click listener holding one HomeworkCommitFragment. Each click passes that fragment and the
 * clicked view to the static HomeworkCommitFragment.onDeleteClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkCommitDeleteClickListener implements View.OnClickListener {
    public final HomeworkCommitFragment fragment;

    public HomeworkCommitDeleteClickListener(HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeworkCommitFragment.onDeleteClick(this.fragment, view);
    }
}
