/*
 * Keeps the PlannerTimetableViewModel given at construction and, on each call, passes it with the
 * input cast to String to PlannerTimetableViewModel.getPlannerLiveData.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringMapper2 implements CountCallback {
    public final PlannerTimetableViewModel owner;

    public StringMapper2(PlannerTimetableViewModel plannerTimetableViewModel) {
        this.owner = plannerTimetableViewModel;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return PlannerTimetableViewModel.getPlannerLiveData(owner, (String) plannerId);
    }
}
