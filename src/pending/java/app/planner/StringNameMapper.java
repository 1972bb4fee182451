/*
 * Holds a PlannerRepository given at construction and, for each input cast to String, returns
 * ExamViewModel.plannerLiveData called with that repository.
 */
package app.planner;

import app.attendance.PlannerRepository;
import app.functions.CountCallback;

public final class StringNameMapper implements CountCallback {
    public final PlannerRepository owner;

    public StringNameMapper(PlannerRepository plannerRepository) {
        this.owner = plannerRepository;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return ExamViewModel.plannerLiveData(owner, (String) plannerId);
    }
}
