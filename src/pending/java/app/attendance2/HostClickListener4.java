/*
 * Sends every click to AttendanceFormFragment.remarksClickBridge, passing the fragment stored at
 * construction and the clicked View.
 */
package app.attendance2;

import android.view.View;

public final class HostClickListener4 implements View.OnClickListener {
    public final AttendanceFormFragment host;

    public HostClickListener4(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AttendanceFormFragment.remarksClickBridge(this.host, view);
    }
}
