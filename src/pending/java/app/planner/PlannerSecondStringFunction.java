/*
 * Two-argument adapter bound to a PlannerViewModel3. It casts a Planner and a String and returns
 * the static plannerKeyOf result, with the bound model passed first.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerSecondStringFunction implements BinaryFunction {
    public final PlannerViewModel3 owner;

    public PlannerSecondStringFunction(PlannerViewModel3 plannerViewModel3) {
        this.owner = plannerViewModel3;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Swapping the two inputs fails the Planner cast with ClassCastException.
        return PlannerViewModel3.plannerKeyOf(this.owner, (Planner) first, (String) second);
    }
}
