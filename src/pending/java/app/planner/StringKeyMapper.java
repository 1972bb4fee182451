/*
 * Binds a PlannerViewModel3 and returns PlannerViewModel3.plannerByIdLive's result for it and the
 * input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringKeyMapper implements CountCallback {
    public final PlannerViewModel3 owner;

    public StringKeyMapper(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return PlannerViewModel3.plannerByIdLive(owner, (String) plannerId);
    }
}
