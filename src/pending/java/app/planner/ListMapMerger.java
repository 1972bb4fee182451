/*
 * Casts its inputs to a List and a Map and returns the result of LessonEditViewModel.mergeListMap
 * for them.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;
import java.util.Map;

public final class ListMapMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object lessons, Object formattedTeacherList) {
        return LessonEditViewModel.mergeListMap((List) lessons, (Map) formattedTeacherList);
    }
}
