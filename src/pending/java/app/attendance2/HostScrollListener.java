/*
 * Forwards each scroll change to AttendanceFormFragment.scrollSavedBridge with the stored
 * fragment, the scrolled View and all four coordinates, new values before old ones.
 */
package app.attendance2;

import android.view.View;

public final class HostScrollListener implements View.OnScrollChangeListener {
    public final AttendanceFormFragment host;

    public HostScrollListener(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AttendanceFormFragment.scrollSavedBridge(this.host, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
