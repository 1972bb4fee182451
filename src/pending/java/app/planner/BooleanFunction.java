/*
 * Stateless two-argument adapter that casts both inputs to Boolean and forwards them, in order, to
 * TimetableViewModel3.toSettings.
 */
package app.planner;

import app.functions.BinaryFunction;

public final class BooleanFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return TimetableViewModel3.toSettings((Boolean) first, (Boolean) second);
    }
}
