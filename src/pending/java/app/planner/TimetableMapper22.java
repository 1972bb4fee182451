/*
 * Keeps the TimetableViewModel4 given at construction and, on each call, passes it with the input
 * cast to Timetable to TimetableViewModel4.mapTimetable.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableMapper22 implements CountCallback {
    public final TimetableViewModel4 owner;

    public TimetableMapper22(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object timetable) {
        return TimetableViewModel4.mapTimetable(owner, (Timetable) timetable);
    }
}
