/*
 * Casts a List first and a Subject second, then returns the result of
 * PlannerViewModel3.uncompletedBundle for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Subject;

import java.util.List;

public final class SubjectListMerger2 implements BinaryFunction {
    @Override
    public final Object invoke(Object grades, Object subject) {
        return PlannerViewModel3.uncompletedBundle((List) grades, (Subject) subject);
    }
}
