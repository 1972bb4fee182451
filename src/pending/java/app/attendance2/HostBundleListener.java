/*
 * Forwards each onResult call's key and Bundle to AttendanceFormFragment.noteResultBridge, along
 * with the fragment given at construction, without inspecting either value.
 */
package app.attendance2;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class HostBundleListener implements BundleResultListener {
    public final AttendanceFormFragment host;

    public HostBundleListener(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onResult(String key, Bundle bundle) {
        AttendanceFormFragment.noteResultBridge(this.host, key, bundle);
    }
}
