/*
 * Callback bound to a SubjectRepository. It casts each input to BaseViewModel.PlannerSubject and
 * returns HomeworkViewModel.observeSubjectByKey for the repository and that key.
 */
package app.planner;

import app.attendance.SubjectRepository;
import app.functions.CountCallback;

public final class PlannerEntryFunction implements CountCallback {
    public final SubjectRepository owner;

    public PlannerEntryFunction(SubjectRepository subjectRepository) {
        this.owner = subjectRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        return HomeworkViewModel.observeSubjectByKey(this.owner, (BaseViewModel.PlannerSubject) obj);
    }
}
