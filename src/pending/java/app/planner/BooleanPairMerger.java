/*
 * Two-argument callback that casts both inputs to Boolean and returns the result of
 * BaseViewModel.combineBooleans for them.
 */
package app.planner;

import app.functions.BinaryFunction;

public final class BooleanPairMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return BaseViewModel.combineBooleans((Boolean) first, (Boolean) second);
    }
}
