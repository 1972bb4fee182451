/*
 * Casts the input to Subject and returns the result of PlannerViewModel3.termListOf for that
 * subject.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectMapper3 implements CountCallback {
    @Override
    public final Object invoke(Object subject) {
        return PlannerViewModel3.termListOf((Subject) subject);
    }
}
