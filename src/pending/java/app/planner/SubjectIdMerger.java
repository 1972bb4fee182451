/*
 * Two-argument callback that casts a Subject and a Long and returns
 * PlannerViewModel3.subjectTargetOf's result for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectIdMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object subject, Object assignmentId) {
        return PlannerViewModel3.subjectTargetOf((Subject) subject, (Long) assignmentId);
    }
}
