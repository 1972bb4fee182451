/*
 * Bundle result listener bound to one TimetableFragment. It forwards each result's string key and
 * Bundle to TimetableFragment.onResultReceivedRef, together with that fragment.
 */
package app.holiday;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class TimetableBundleListener implements BundleResultListener {
    public final TimetableFragment target;

    public TimetableBundleListener(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final void onResult(String str, Bundle bundle) {
        TimetableFragment.onResultReceivedRef(this.target, str, bundle);
    }
}
