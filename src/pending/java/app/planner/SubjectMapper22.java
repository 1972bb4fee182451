/*
 * Binds a PlannerViewModel3 and passes it, with the input cast to
 * PlannerViewModel3.PlannerSubjectKey, to PlannerViewModel3.eventsLive.
 */
package app.planner;

import app.functions.CountCallback;

public final class SubjectMapper22 implements CountCallback {
    public final PlannerViewModel3 owner;

    public SubjectMapper22(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object key) {
        return PlannerViewModel3.eventsLive(owner, (PlannerViewModel3.PlannerSubjectKey) key);
    }
}
