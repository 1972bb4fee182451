/*
 * Casts a String and a List, in that order, and returns PlannerViewModel.plannerIdWithPlanners'
 * result for them.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class StringListMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object plannerId, Object plannerList) {
        return PlannerViewModel.plannerIdWithPlanners((String) plannerId, (List) plannerList);
    }
}
