/*
 * Callback bound to a PlannerViewModel3. It casts each input to a SubjectTimetableBundle and
 * returns the static weekdaysOfBundle result for the model and that bundle.
 */
package app.planner;

import app.functions.CountCallback;

public final class ResultRecordFunction implements CountCallback {
    public final PlannerViewModel3 owner;

    public ResultRecordFunction(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlannerViewModel3.weekdaysOfBundle(this.owner, (SubjectTimetableBundle) obj);
    }
}
