/*
 * Binds a PlannerViewModel4 and returns PlannerViewModel4.plannerById's result for that view model
 * and the input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringMapper implements CountCallback {
    public final PlannerViewModel4 owner;

    public StringMapper(PlannerViewModel4 plannerViewModel4) {
        this.owner = plannerViewModel4;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return PlannerViewModel4.plannerById(owner, (String) plannerId);
    }
}
