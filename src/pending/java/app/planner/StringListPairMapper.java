/*
 * Casts a String key and a List value and returns TimetableViewModel2.pairOfIdAndList built from
 * them.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class StringListPairMapper implements BinaryFunction {
    @Override
    public final Object invoke(Object key, Object value) {
        return TimetableViewModel2.pairOfIdAndList((String) key, (List) value);
    }
}
