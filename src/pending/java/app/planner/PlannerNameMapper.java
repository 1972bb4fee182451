/*
 * Holds a SubjectRepository given at construction and, for each input cast to Planner, returns the
 * result of ExamViewModel.subjectsForPlanner called with that repository.
 */
package app.planner;

import app.attendance.SubjectRepository;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerNameMapper implements CountCallback {
    public final SubjectRepository owner;

    public PlannerNameMapper(SubjectRepository subjectRepository) {
        this.owner = subjectRepository;
    }

    @Override
    public final Object invoke(Object planner) {
        return ExamViewModel.subjectsForPlanner(owner, (Planner) planner);
    }
}
