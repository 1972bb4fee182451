/*
 * On each invocation, returns the result of PlannerFragment.getPlannerViewModel for the stored
 * fragment through the Kotlin Function0 interface.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class PlannerSupplierAlt implements Function0 {
    public final PlannerFragment plannerFragment;
    public PlannerSupplierAlt(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke() {
        return PlannerFragment.getPlannerViewModel(plannerFragment);
    }
}
