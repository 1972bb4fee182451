/*
 * Binds one PlannerViewModel and passes it, with the input cast to Planner, to
 * PlannerViewModel.eventsForPlanner on every call.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper6 implements CountCallback {
    public final PlannerViewModel owner;

    public PlannerMapper6(PlannerViewModel plannerViewModel) {
        this.owner = plannerViewModel;
    }

    @Override
    public final Object invoke(Object planner) {
        return PlannerViewModel.eventsForPlanner(owner, (Planner) planner);
    }
}
