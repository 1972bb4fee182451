/*
 * Converts clicks into calls to ReminderCommitFragment.onAltClick, passing the fragment captured
 * at construction and the clicked view. No other state is held.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitAltClickListener implements View.OnClickListener {

    public final ReminderCommitFragment fragment;

    public ReminderCommitAltClickListener(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onAltClick(fragment, view);
    }
}
