/*
 * Click listener holding one ReminderCommitFragment. Each click passes that fragment and the
 * clicked view to the static ReminderCommitFragment.onSafetyBeltClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitClickListener implements View.OnClickListener {
    public final ReminderCommitFragment fragment;

    public ReminderCommitClickListener(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onSafetyBeltClick(this.fragment, view);
    }
}
