/*
 * Two-argument adapter bound to a PlannerViewModel3. It casts a PlannerSubjectKey and a Long and
 * returns the static subjectTermKeyOf result for the model and both values.
 */
package app.planner;

import app.functions.BinaryFunction;

public final class LongLookupFunction implements BinaryFunction {
    public final PlannerViewModel3 owner;

    public LongLookupFunction(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return PlannerViewModel3.subjectTermKeyOf(this.owner, (PlannerViewModel3.PlannerSubjectKey) first, (Long) second);
    }
}
