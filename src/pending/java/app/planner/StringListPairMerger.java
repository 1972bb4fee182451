/*
 * Three-argument callback that casts a String and two Lists and returns what
 * PlannerViewModel.timetableSelectionOf gives; the two lists must stay in caller order.
 */
package app.planner;

import app.functions.TernaryFunction;

import java.util.List;

public final class StringListPairMerger implements TernaryFunction {
    @Override
    public final Object invoke(Object plannerId, Object timetableList, Object subscribedList) {
        return PlannerViewModel.timetableSelectionOf((String) plannerId, (List) timetableList, (List) subscribedList);
    }
}
