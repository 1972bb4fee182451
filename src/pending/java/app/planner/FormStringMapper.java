/*
 * Callback bound to a PlannerRepository. Each String argument is passed together with that
 * repository to HomeworkViewModel.observePlanner, and the result is returned as is.
 */
package app.planner;

import app.attendance.PlannerRepository;
import app.functions.CountCallback;

public final class FormStringMapper implements CountCallback {
    public final PlannerRepository owner;

    public FormStringMapper(PlannerRepository plannerRepository) {
        this.owner = plannerRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        return HomeworkViewModel.observePlanner(this.owner, (String) obj);
    }
}
