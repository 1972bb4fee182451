/*
 * Forwards each onResult call's key and Bundle to AttendanceFormFragment.actionResultBridge, along
 * with the fragment given at construction, without inspecting either value.
 */
package app.attendance2;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class FragmentResultListener implements BundleResultListener {
    public final AttendanceFormFragment host;

    public FragmentResultListener(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onResult(String key, Bundle bundle) {
        AttendanceFormFragment.actionResultBridge(this.host, key, bundle);
    }
}
