/*
 * Holds the TimetableViewModel2 given at construction and, on each call, passes it with the input
 * cast to Timetable to TimetableViewModel2.occurrencesForTimetable.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableSummaryMapper implements CountCallback {
    public final TimetableViewModel2 owner;

    public TimetableSummaryMapper(TimetableViewModel2 timetableViewModel2) {
        this.owner = timetableViewModel2;
    }

    @Override
    public final Object invoke(Object timetable) {
        return TimetableViewModel2.occurrencesForTimetable(owner, (Timetable) timetable);
    }
}
