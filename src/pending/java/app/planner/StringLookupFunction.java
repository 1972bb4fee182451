/*
 * Callback bound to a PlannerFormViewModel. It casts each input to String and returns the static
 * plannerById result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringLookupFunction implements CountCallback {
    public final PlannerFormViewModel owner;

    public StringLookupFunction(PlannerFormViewModel plannerFormViewModel) {
        this.owner = plannerFormViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlannerFormViewModel.plannerById(this.owner, (String) obj);
    }
}
