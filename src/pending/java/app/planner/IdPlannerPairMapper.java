/*
 * Casts the first argument to Long and the second to Planner, then returns
 * GradeListViewModel.quadeRelOf built from the two.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class IdPlannerPairMapper implements BinaryFunction {
    @Override
    public final Object invoke(Object firstValue, Object secondValue) {
        return GradeListViewModel.quadeRelOf((Long) firstValue, (Planner) secondValue);
    }
}
