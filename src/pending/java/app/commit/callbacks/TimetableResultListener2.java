/*
 * Receives fragment results as a request key plus a Bundle and forwards both to
 * TimetableCommitFragment.onSecondaryFragmentResult for the bound fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableResultListener2 implements BundleResultListener {
    public final TimetableCommitFragment owner;

    public TimetableResultListener2(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // It targets a different handler from the other result listeners on the same fragment, and
        // does not check the key itself.
        TimetableCommitFragment.onSecondaryFragmentResult(this.owner, requestKey, bundle);
    }
}
