/*
 * Callback bound to a PlannerFormViewModel. It casts each input to a Planner and returns the
 * static termsForPlanner result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerIdFunction implements CountCallback {
    public final PlannerFormViewModel owner;

    public PlannerIdFunction(PlannerFormViewModel plannerFormViewModel) {
        this.owner = plannerFormViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlannerFormViewModel.termsForPlanner(this.owner, (Planner) obj);
    }
}
