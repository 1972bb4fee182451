/*
 * Click listener for the reminder commit fragment. It forwards every click, with the clicked view,
 * to ReminderCommitFragment.onRowClick on the fragment it was built with.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitClickListener3 implements View.OnClickListener {
    public final ReminderCommitFragment fragment;

    public ReminderCommitClickListener3(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ReminderCommitFragment.onRowClick(fragment, v);
    }
}
