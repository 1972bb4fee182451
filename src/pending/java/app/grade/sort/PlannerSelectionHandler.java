/*
 * Forwards a Planner received as a Kotlin callback argument, along with the stored fragment, to
 * PlannerFragment.selectPlanner and returns that call's result. Other argument types throw
 * ClassCastException.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerSelectionHandler implements Function1 {
    public final PlannerFragment plannerFragment;
    public PlannerSelectionHandler(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke(Object p0) {
        return PlannerFragment.selectPlanner(plannerFragment, (Planner) p0);
    }
}
