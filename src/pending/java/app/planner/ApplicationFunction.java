/*
 * One-argument callback that binds a TimetableViewModel2 and an Application, so that a
 * TimetableMonth alone can be passed to the static formatHeaderTitle2.
 */
package app.planner;

import android.app.Application;
import app.functions.CountCallback;
import app.timetable.model.TimetableMonth;

public final class ApplicationFunction implements CountCallback {
    public final TimetableViewModel2 state;
    public final Application application;

    public ApplicationFunction(TimetableViewModel2 timetableViewModel2, Application application) {
        this.state = timetableViewModel2;
        this.application = application;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both bound fields are passed unchanged on every call, and the input must be a
        // TimetableMonth.
        return TimetableViewModel2.formatHeaderTitle2(this.state, this.application, (TimetableMonth) obj);
    }
}
