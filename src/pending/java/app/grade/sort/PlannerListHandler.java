/*
 * Casts the single argument to a raw List and passes it with the stored fragment to
 * PlannerFragment.onPlannerListChanged; element types are not checked here.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class PlannerListHandler implements Function1 {
    public final PlannerFragment plannerFragment;
    public PlannerListHandler(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke(Object p0) {
        return PlannerFragment.onPlannerListChanged(plannerFragment, (List)p0);
    }
}
