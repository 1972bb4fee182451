/*
 * Two-argument callback that casts a Long and a Planner, in that order, and returns
 * TimetableViewModel4.makeSelection's result.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class IdPlannerMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object timetableId, Object planner) {
        return TimetableViewModel4.makeSelection((Long) timetableId, (Planner) planner);
    }
}
