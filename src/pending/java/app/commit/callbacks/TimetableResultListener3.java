/*
 * Receives fragment results as a request key plus a Bundle and forwards both to
 * TimetableCommitFragment.onTertiaryFragmentResult for the captured fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableResultListener3 implements BundleResultListener {
    public final TimetableCommitFragment owner;

    public TimetableResultListener3(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // The key and the Bundle pass through untouched, so any checking of the key happens in the
        // handler.
        TimetableCommitFragment.onTertiaryFragmentResult(this.owner, requestKey, bundle);
    }
}
