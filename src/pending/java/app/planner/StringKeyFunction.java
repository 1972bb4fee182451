/*
 * Callback bound to an EventPlannerViewModel. It casts each input to String and returns the static
 * getPlannerById result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringKeyFunction implements CountCallback {
    public final EventPlannerViewModel owner;

    public StringKeyFunction(EventPlannerViewModel eventPlannerViewModel) {
        this.owner = eventPlannerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return EventPlannerViewModel.getPlannerById(this.owner, (String) obj);
    }
}
