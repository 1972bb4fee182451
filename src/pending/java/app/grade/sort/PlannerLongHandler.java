/*
 * Kotlin callback that casts its argument to a Long and forwards it with the stored fragment to
 * PlannerFragment.onPlannerIdChanged, returning that result.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

public final class PlannerLongHandler implements Function1 {
    public final PlannerFragment plannerFragment;
    public PlannerLongHandler(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke(Object p0) {
        return PlannerFragment.onPlannerIdChanged(plannerFragment, (Long) p0);
    }
}
