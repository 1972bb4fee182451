/*
 * Stateless four-argument adapter. Its inputs must be a Subject, a Timetable and two lists, in
 * that order, and it forwards them to PlannerViewModel3.bundleOf.
 */
package app.planner;

import app.functions.QuaternaryFunction;
import zalbevik.android.gradehelper.realm.Subject;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.List;

public final class SubjectTimetableFunction implements QuaternaryFunction {
    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        return PlannerViewModel3.bundleOf((Subject) first, (Timetable) second, (List) third, (List) fourth);
    }
}
