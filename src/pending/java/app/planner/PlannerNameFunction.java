/*
 * Stateless adapter that casts a Planner and a String, in that order, and forwards them to
 * HomeworkViewModel.createKey.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerNameFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return HomeworkViewModel.createKey((Planner) first, (String) second);
    }
}
