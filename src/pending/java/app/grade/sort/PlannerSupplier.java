/*
 * Zero-argument Kotlin supplier that, on each call, returns
 * PlannerFragment.getPlannerViewModelFactory for the fragment it was built with.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class PlannerSupplier implements Function0 {
    public final PlannerFragment plannerFragment;
    public PlannerSupplier(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke() {
        return PlannerFragment.getPlannerViewModelFactory(plannerFragment);
    }
}
