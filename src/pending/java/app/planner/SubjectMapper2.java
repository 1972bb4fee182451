/*
 * Binds a PlannerViewModel3 and passes it, with the input cast to
 * PlannerViewModel3.PlannerSubjectTermKey, to PlannerViewModel3.gradesLive.
 */
package app.planner;

import app.functions.CountCallback;

public final class SubjectMapper2 implements CountCallback {
    public final PlannerViewModel3 owner;

    public SubjectMapper2(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object key) {
        return PlannerViewModel3.gradesLive(owner, (PlannerViewModel3.PlannerSubjectTermKey) key);
    }
}
