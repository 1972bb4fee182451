/*
 * Holds the TimetableViewModel2 given at construction and, on each call, passes it with the input
 * cast to Planner to TimetableViewModel2.holidaysForPlanner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerTimetableMapper implements CountCallback {
    public final TimetableViewModel2 owner;

    public PlannerTimetableMapper(TimetableViewModel2 timetableViewModel2) {
        this.owner = timetableViewModel2;
    }

    @Override
    public final Object invoke(Object planner) {
        return TimetableViewModel2.holidaysForPlanner(owner, (Planner) planner);
    }
}
