/*
 * Receives fragment results as a request key and a Bundle and forwards both unchanged to
 * ReminderCommitFragment.onFragmentResult for the captured fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderResultListener implements BundleResultListener {
    public final ReminderCommitFragment owner;

    public ReminderResultListener(ReminderCommitFragment reminderCommitFragment) {
        this.owner = reminderCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // No key filtering happens here, so each result this listener gets reaches the fragment.
        ReminderCommitFragment.onFragmentResult(this.owner, requestKey, bundle);
    }
}
