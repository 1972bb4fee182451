/*
 * Casts both inputs to List and returns TimetableViewModel2.concatLists2's result, with the first
 * list passed first.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class ListPairMerger3 implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return TimetableViewModel2.concatLists2((List) first, (List) second);
    }
}
