/*
 * Click listener holding one HomeworkCommitFragment. Each click passes that fragment and the
 * clicked view to the static HomeworkCommitFragment.onDeleteActionClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkCommitClickListener implements View.OnClickListener {
    public final HomeworkCommitFragment fragment;

    public HomeworkCommitClickListener(HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeworkCommitFragment.onDeleteActionClick(this.fragment, view);
    }
}
