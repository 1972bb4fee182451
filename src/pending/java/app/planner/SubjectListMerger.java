/*
 * Casts a Subject and a List, in that order, and returns the result of
 * PlannerViewModel3.subjectListOf for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Subject;

import java.util.List;

public final class SubjectListMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object subject, Object terms) {
        return PlannerViewModel3.subjectListOf((Subject) subject, (List) terms);
    }
}
