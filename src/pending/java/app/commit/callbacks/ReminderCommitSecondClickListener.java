/*
 * Click listener holding one ReminderCommitFragment. Each click passes that fragment and the
 * clicked view to the static ReminderCommitFragment.onSafetyBeltSecondClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitSecondClickListener implements View.OnClickListener {
    public final ReminderCommitFragment fragment;

    public ReminderCommitSecondClickListener(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onSafetyBeltSecondClick(this.fragment, view);
    }
}
