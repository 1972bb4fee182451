/*
 * Keeps the PlannerViewModel4 given at construction and, on each call, passes it with the input
 * cast to Planner to PlannerViewModel4.termsForPlanner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerSubjectMapper implements CountCallback {
    public final PlannerViewModel4 owner;

    public PlannerSubjectMapper(PlannerViewModel4 plannerViewModel4) {
        this.owner = plannerViewModel4;
    }

    @Override
    public final Object invoke(Object planner) {
        return PlannerViewModel4.termsForPlanner(owner, (Planner) planner);
    }
}
