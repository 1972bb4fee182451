/*
 * One-argument callback bound to a CollaborativeTimetableViewModel; invoke casts its argument to
 * Planner and passes it with the view model to onPlannerChanged, returning that result.
 */
package timetable.dialog;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerFunction implements CountCallback {
    public final CollaborativeTimetableViewModel viewModel;

    public PlannerFunction(CollaborativeTimetableViewModel collaborativeTimetableViewModel) {
        this.viewModel = collaborativeTimetableViewModel;
    }

    @Override
    public final Object invoke(Object value) {
        return CollaborativeTimetableViewModel.onPlannerChanged(viewModel, (Planner) value);
    }
}
