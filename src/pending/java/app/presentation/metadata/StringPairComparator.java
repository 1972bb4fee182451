/*
 * Stateless two-argument function that casts both arguments to String and returns
 * PlannerViewModel.combinePlannerAndEvent of them.
 */
package app.presentation.metadata;

import app.functions.BinaryFunction;

public final class StringPairComparator
implements BinaryFunction {
    @Override
    public final Object invoke(Object object, Object object2) {
        return PlannerViewModel.combinePlannerAndEvent((String)object, (String)object2);
    }
}
