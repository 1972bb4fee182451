/*
 * Keeps the TimetableViewModel2 given at construction and, on each call, passes it with the input
 * cast to Timetable to TimetableViewModel2.lessonsForTimetable.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableMapper2 implements CountCallback {
    public final TimetableViewModel2 owner;

    public TimetableMapper2(TimetableViewModel2 timetableViewModel2) {
        this.owner = timetableViewModel2;
    }

    @Override
    public final Object invoke(Object timetable) {
        return TimetableViewModel2.lessonsForTimetable(owner, (Timetable) timetable);
    }
}
