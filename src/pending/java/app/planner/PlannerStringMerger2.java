/*
 * Binds a TimetableViewModel4 and, on each call, passes it with the input cast to Planner and the
 * input cast to String to TimetableViewModel4.mapPlannerStringPair.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringMerger2 implements BinaryFunction {
    public final TimetableViewModel4 owner;

    public PlannerStringMerger2(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object planner, Object plannerId) {
        return TimetableViewModel4.mapPlannerStringPair(owner, (Planner) planner, (String) plannerId);
    }
}
