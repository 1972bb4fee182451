/*
 * Forwards each CountCallback call, cast to LocalTime, with the stored host fragment to the static
 * applyTimeBridge and returns its result.
 */
package app.attendance2;

import app.functions.CountCallback;
import java.time.LocalTime;

public final class HostTimeConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostTimeConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of another type throws ClassCastException; null passes the cast unchanged.
        return AttendanceFormFragment.applyTimeBridge(this.host, (LocalTime) value);
    }
}
