/*
 * Receives a GradeListViewModel.SortedGrades through the Kotlin Function1 interface and forwards
 * it with the stored fragment to PlannerFragment.onSortOrderChanged, returning its result.
 */
package app.grade.sort;

import app.planner.GradeListViewModel;

import kotlin.jvm.functions.Function1;

public final class PlannerEventHandler implements Function1 {
    public final PlannerFragment plannerFragment;
    public PlannerEventHandler(PlannerFragment plannerFragment) { this.plannerFragment = plannerFragment; }
    @Override public final Object invoke(Object p0) {
        return PlannerFragment.onSortOrderChanged(plannerFragment, (GradeListViewModel.SortedGrades) p0);
    }
}
