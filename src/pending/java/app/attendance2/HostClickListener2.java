/*
 * Sends every click to AttendanceFormFragment.onDateClickBridge, passing the fragment stored at
 * construction and the clicked View.
 */
package app.attendance2;

import android.view.View;

public final class HostClickListener2 implements View.OnClickListener {
    public final AttendanceFormFragment host;

    public HostClickListener2(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AttendanceFormFragment.onDateClickBridge(this.host, view);
    }
}
