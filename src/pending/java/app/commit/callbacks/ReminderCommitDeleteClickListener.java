/*
 * Click listener holding one ReminderCommitFragment. Each click passes that fragment and the
 * clicked view to the static ReminderCommitFragment.onDeleteClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitDeleteClickListener implements View.OnClickListener {
    public final ReminderCommitFragment fragment;

    public ReminderCommitDeleteClickListener(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onDeleteClick(this.fragment, view);
    }
}
