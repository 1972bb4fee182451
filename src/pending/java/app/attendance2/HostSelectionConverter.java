/*
 * Casts its argument to Attendance.AttendanceStatus and returns
 * AttendanceFormFragment.categoryChangeBridge for the stored fragment and that status; null passes
 * the cast.
 */
package app.attendance2;

import app.functions.CountCallback;
import app.planner.data.Attendance;

public final class HostSelectionConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostSelectionConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object status) {
        return AttendanceFormFragment.categoryChangeBridge(this.host, (Attendance.AttendanceStatus) status);
    }
}
