/*
 * Stateless three-argument adapter that casts two lists and a Map, in that order, and forwards
 * them to TimetableViewModel2.mergeLessons2.
 */
package app.planner;

import app.functions.TernaryFunction;

import java.util.List;
import java.util.Map;

public final class MapTripleFunction implements TernaryFunction {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return TimetableViewModel2.mergeLessons2((List) first, (List) second, (Map) third);
    }
}
