/*
 * Casts a Planner and a String, in that order, and returns ExamViewModel.createPlannerKey's result
 * for the pair.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object planner, Object selectedUid) {
        return ExamViewModel.createPlannerKey((Planner) planner, (String) selectedUid);
    }
}
