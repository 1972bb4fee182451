/*
 * Keeps the PlannerViewModel3 given at construction and, on each call, passes it with the input
 * cast to PlannerViewModel3.PlannerSubjectKey to subjectsLive.
 */
package app.planner;

import app.functions.CountCallback;

public final class SubjectAssignmentMapper implements CountCallback {
    public final PlannerViewModel3 owner;

    public SubjectAssignmentMapper(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object key) {
        return PlannerViewModel3.subjectsLive(owner, (PlannerViewModel3.PlannerSubjectKey) key);
    }
}
