/*
 * One-argument callback bound to a CollaborativeTimetableViewModel; invoke casts its argument to
 * String and passes it to onPlannerNameChanged. A null argument passes the cast unchanged.
 */
package timetable.dialog;

import app.functions.CountCallback;

public final class PlannerNameFunction implements CountCallback {
    public final CollaborativeTimetableViewModel viewModel;

    public PlannerNameFunction(CollaborativeTimetableViewModel collaborativeTimetableViewModel) {
        this.viewModel = collaborativeTimetableViewModel;
    }

    @Override
    public final Object invoke(Object value) {
        return CollaborativeTimetableViewModel.onPlannerNameChanged(viewModel, (String) value);
    }
}
