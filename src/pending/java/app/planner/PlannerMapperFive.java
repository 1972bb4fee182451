/*
 * Callback bound to an AttendanceViewModel2. It casts each input to a Planner and returns the
 * static attendanceFor result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperFive implements CountCallback {
    public final AttendanceViewModel2 owner;

    public PlannerMapperFive(AttendanceViewModel2 attendanceViewModel2) {
        this.owner = attendanceViewModel2;
    }

    @Override
    public final Object invoke(Object obj) {
        return AttendanceViewModel2.attendanceFor(this.owner, (Planner) obj);
    }
}
