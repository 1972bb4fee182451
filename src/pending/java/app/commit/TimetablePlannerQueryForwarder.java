/*
 * Casts the argument to Planner and returns CalendarFragment.dispatchPlannerChanged for the bound
 * repository; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class TimetablePlannerQueryForwarder implements CountCallback {
    public final CalendarFragment repository;

    public TimetablePlannerQueryForwarder(CalendarFragment repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object o) {
        return CalendarFragment.dispatchPlannerChanged(repository, (Planner) o);
    }
}
