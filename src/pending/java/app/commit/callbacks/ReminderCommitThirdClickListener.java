/*
 * Routes clicks to ReminderCommitFragment.onThirdClick for the captured fragment, passing along
 * the view that was clicked. The listener keeps nothing else.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderCommitThirdClickListener implements View.OnClickListener {

    public final ReminderCommitFragment fragment;

    public ReminderCommitThirdClickListener(ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderCommitFragment.onThirdClick(fragment, view);
    }
}
