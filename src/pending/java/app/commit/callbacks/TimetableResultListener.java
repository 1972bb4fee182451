/*
 * Receives fragment results as a request key plus a Bundle and passes both unchanged to
 * TimetableCommitFragment.onFragmentResult for the captured fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableResultListener implements BundleResultListener {
    public final TimetableCommitFragment owner;

    public TimetableResultListener(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // The key is not filtered here, so every result this listener receives reaches the
        // handler.
        TimetableCommitFragment.onFragmentResult(this.owner, requestKey, bundle);
    }
}
