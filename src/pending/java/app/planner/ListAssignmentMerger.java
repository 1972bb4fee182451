/*
 * Binds a GradeListViewModel and, on each call, passes it with a grade list and a
 * PlannerFragment.OrderBy to GradeListViewModel.sortGrades.
 */
package app.planner;

import app.functions.BinaryFunction;
import app.grade.sort.PlannerFragment;

import java.util.List;

public final class ListAssignmentMerger implements BinaryFunction {
    public final GradeListViewModel owner;

    public ListAssignmentMerger(GradeListViewModel gradeListViewModel) {
        this.owner = gradeListViewModel;
    }

    @Override
    public final Object invoke(Object grades, Object order) {
        // The first argument must be a List and the second an OrderBy; a wrong type fails at the
        // cast before sorting.
        return GradeListViewModel.sortGrades(owner, (List) grades, (PlannerFragment.OrderBy) order);
    }
}
