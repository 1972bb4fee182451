/*
 * Holds a SubjectRepository given at construction, and on each call passes it, with the input cast
 * to BaseViewModel.PlannerSubject, to ExamViewModel.subjectsForKey.
 */
package app.planner;

import app.attendance.SubjectRepository;
import app.functions.CountCallback;

public final class ConfigMapper implements CountCallback {
    public final SubjectRepository owner;

    public ConfigMapper(SubjectRepository subjectRepository) {
        this.owner = subjectRepository;
    }

    @Override
    public final Object invoke(Object key) {
        return ExamViewModel.subjectsForKey(owner, (BaseViewModel.PlannerSubject) key);
    }
}
