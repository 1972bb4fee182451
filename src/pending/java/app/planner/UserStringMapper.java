/*
 * Binds a PlannerTimetableViewModel and, on each call, passes it with the input cast to ExamItem
 * to PlannerTimetableViewModel.getTimetablesForPair.
 */
package app.planner;

import app.exam.ExamItem;
import app.functions.CountCallback;

public final class UserStringMapper implements CountCallback {
    public final PlannerTimetableViewModel owner;

    public UserStringMapper(PlannerTimetableViewModel plannerTimetableViewModel) {
        this.owner = plannerTimetableViewModel;
    }

    @Override
    public final Object invoke(Object adapterQueryPair) {
        return PlannerTimetableViewModel.getTimetablesForPair(owner, (ExamItem) adapterQueryPair);
    }
}
