/*
 * Sends every click to AttendanceFormFragment.categoryClickBridge, passing the fragment stored at
 * construction and the clicked View.
 */
package app.attendance2;

import android.view.View;

public final class HostClickListener3 implements View.OnClickListener {
    public final AttendanceFormFragment host;

    public HostClickListener3(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AttendanceFormFragment.categoryClickBridge(this.host, view);
    }
}
