/*
 * Stateless adapter that casts a list and a Long and forwards them to
 * PlannerFormViewModel.findTerm.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class LongLookupListFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return PlannerFormViewModel.findTerm((List) first, (Long) second);
    }
}
