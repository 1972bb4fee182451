/*
 * Callback bound to a SubjectRepository. It casts each input to a Planner and passes the
 * repository and planner to HomeworkViewModel.observeSubjectsForPlanner, returning that result
 * unchanged.
 */
package app.planner;

import app.attendance.SubjectRepository;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerLookupFunction implements CountCallback {
    public final SubjectRepository owner;

    public PlannerLookupFunction(SubjectRepository subjectRepository) {
        this.owner = subjectRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        return HomeworkViewModel.observeSubjectsForPlanner(this.owner, (Planner) obj);
    }
}
