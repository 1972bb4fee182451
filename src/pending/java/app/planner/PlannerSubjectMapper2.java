/*
 * Keeps the PlannerViewModel3 given at construction and, on each call, passes it with the input
 * cast to Planner to PlannerViewModel3.termsLive.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerSubjectMapper2 implements CountCallback {
    public final PlannerViewModel3 owner;

    public PlannerSubjectMapper2(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object planner) {
        return PlannerViewModel3.termsLive(owner, (Planner) planner);
    }
}
