/*
 * Casts both inputs to List and returns what LessonEditViewModel.mergeLists gives, keeping the
 * argument order.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class ListPairMerger2 implements BinaryFunction {
    @Override
    public final Object invoke(Object jobCategories, Object jobs) {
        return LessonEditViewModel.mergeLists((List) jobCategories, (List) jobs);
    }
}
