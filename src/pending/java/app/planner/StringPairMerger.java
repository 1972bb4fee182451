/*
 * Casts both inputs to String and returns PlannerTimetableViewModel.newPair built from them,
 * keeping their order.
 */
package app.planner;

import app.functions.BinaryFunction;

public final class StringPairMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object plannerId, Object searchText) {
        return PlannerTimetableViewModel.newPair((String) plannerId, (String) searchText);
    }
}
