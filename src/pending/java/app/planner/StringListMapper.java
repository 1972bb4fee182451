/*
 * Binds a PlannerViewModel and returns PlannerViewModel.timetablesByPlannerId's result for it and
 * the input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringListMapper implements CountCallback {
    public final PlannerViewModel owner;

    public StringListMapper(PlannerViewModel plannerViewModel) {
        this.owner = plannerViewModel;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return PlannerViewModel.timetablesByPlannerId(owner, (String) plannerId);
    }
}
