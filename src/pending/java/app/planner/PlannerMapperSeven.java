/*
 * Callback bound to a GradeListViewModel. It casts each input to a Planner and returns the static
 * termsForPlanner result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapperSeven implements CountCallback {
    public final GradeListViewModel owner;

    public PlannerMapperSeven(GradeListViewModel gradeListViewModel) {
        this.owner = gradeListViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return GradeListViewModel.termsForPlanner(this.owner, (Planner) obj);
    }
}
