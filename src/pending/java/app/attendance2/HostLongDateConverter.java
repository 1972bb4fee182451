/*
 * Casts its argument to Long and returns AttendanceFormFragment.dateSelectedBridge for the stored
 * fragment and that value; null passes the cast.
 */
package app.attendance2;

import app.functions.CountCallback;

public final class HostLongDateConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostLongDateConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        return AttendanceFormFragment.dateSelectedBridge(this.host, (Long) value);
    }
}
