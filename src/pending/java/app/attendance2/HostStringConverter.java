/*
 * Casts its argument to String and returns AttendanceFormFragment.applyRemarksBridge for the
 * stored fragment and that text; null passes the cast.
 */
package app.attendance2;

import app.functions.CountCallback;

public final class HostStringConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostStringConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object remarks) {
        return AttendanceFormFragment.applyRemarksBridge(this.host, (String) remarks);
    }
}
