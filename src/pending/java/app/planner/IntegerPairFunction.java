/*
 * Casts both inputs to Integer and forwards them, keeping their order, to
 * AttendanceViewModel2.createLimits.
 */
package app.planner;

import app.functions.BinaryFunction;

public final class IntegerPairFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return AttendanceViewModel2.createLimits((Integer) first, (Integer) second);
    }
}
