/*
 * Forwards each CountCallback call, cast to LocalDate, with the stored host fragment to the static
 * applyDateBridge and returns its result.
 */
package app.attendance2;

import app.functions.CountCallback;
import java.time.LocalDate;

public final class HostDateConverter implements CountCallback {
    public final AttendanceFormFragment host;

    public HostDateConverter(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of another type throws ClassCastException; null passes the cast unchanged.
        return AttendanceFormFragment.applyDateBridge(this.host, (LocalDate) value);
    }
}
