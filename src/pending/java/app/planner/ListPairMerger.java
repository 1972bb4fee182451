/*
 * Casts both inputs to List and returns SubjectEditViewModel.filterTeachersByIds' result, with the
 * first list passed first.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class ListPairMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object gradeItems, Object items) {
        return SubjectEditViewModel.filterTeachersByIds((List) gradeItems, (List) items);
    }
}
