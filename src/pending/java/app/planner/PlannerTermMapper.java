/*
 * Keeps the TimetableViewModel4 given at construction and, on each call, passes it with the input
 * cast to Planner to TimetableViewModel4.mapPlanner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerTermMapper implements CountCallback {
    public final TimetableViewModel4 owner;

    public PlannerTermMapper(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object planner) {
        return TimetableViewModel4.mapPlanner(owner, (Planner) planner);
    }
}
