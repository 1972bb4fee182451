/*
 * Binds a TimetableViewModel4 and passes it, with the input cast to
 * TimetableViewModel4.PlannerQuery, to TimetableViewModel4.mapPlannerQuery.
 */
package app.planner;

import app.functions.CountCallback;

public final class TermMapper implements CountCallback {
    public final TimetableViewModel4 owner;

    public TermMapper(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object query) {
        return TimetableViewModel4.mapPlannerQuery(owner, (TimetableViewModel4.PlannerQuery) query);
    }
}
