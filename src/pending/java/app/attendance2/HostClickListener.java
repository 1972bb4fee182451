/*
 * Sends every click to AttendanceFormFragment.onTimeClickBridge, passing the fragment stored at
 * construction and the clicked View.
 */
package app.attendance2;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final AttendanceFormFragment host;

    public HostClickListener(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AttendanceFormFragment.onTimeClickBridge(this.host, view);
    }
}
