/*
 * Casts its argument to Boolean and returns AttendanceFormFragment.excusedChangeBridge for the
 * stored fragment and that value; null passes the cast.
 */
package app.attendance2;

import app.functions.CountCallback;

public final class HostBooleanConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostBooleanConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        return AttendanceFormFragment.excusedChangeBridge(this.host, (Boolean) value);
    }
}
