/*
 * Casts both inputs to List and forwards them, keeping their order, to
 * LessonEditViewModel.combineLists.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class ListPairFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return LessonEditViewModel.combineLists((List) first, (List) second);
    }
}
