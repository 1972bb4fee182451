/*
 * Stateless adapter that casts a Planner and a String, in that order, and forwards them to
 * TeacherPlannerViewModel.plannerWithTeacherId.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringPairFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return TeacherPlannerViewModel.plannerWithTeacherId((Planner) first, (String) second);
    }
}
