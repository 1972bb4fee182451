/*
 * Sends each click to ReminderCommitFragment.onViewClick, with the fragment stored at construction
 * first and the clicked view second.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitClickListener2 implements View.OnClickListener {

    public final ReminderCommitFragment fragment;

    public ReminderCommitClickListener2(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onViewClick(fragment, view);
    }
}
