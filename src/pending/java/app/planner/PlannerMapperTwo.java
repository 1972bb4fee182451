/*
 * Callback bound to a TimetableViewModel2. It casts each input to a Planner and returns the static
 * subjectsForPlanner2 result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperTwo implements CountCallback {
    public final TimetableViewModel2 owner;

    public PlannerMapperTwo(TimetableViewModel2 timetableViewModel2) {
        this.owner = timetableViewModel2;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableViewModel2.subjectsForPlanner2(this.owner, (Planner) obj);
    }
}
