/*
 * Binds one PlannerViewModel and passes it, with the input cast to Planner, to
 * PlannerViewModel.timetablesForPlanner on every call.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper3 implements CountCallback {
    public final PlannerViewModel owner;

    public PlannerMapper3(PlannerViewModel plannerViewModel) {
        this.owner = plannerViewModel;
    }

    @Override
    public final Object invoke(Object planner) {
        return PlannerViewModel.timetablesForPlanner(owner, (Planner) planner);
    }
}
