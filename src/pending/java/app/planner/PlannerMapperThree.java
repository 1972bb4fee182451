/*
 * Callback bound to a PlannerFormViewModel. It casts each input to a Planner and returns the
 * static subjectsForPlanner result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperThree implements CountCallback {
    public final PlannerFormViewModel owner;

    public PlannerMapperThree(PlannerFormViewModel plannerFormViewModel) {
        this.owner = plannerFormViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlannerFormViewModel.subjectsForPlanner(this.owner, (Planner) obj);
    }
}
