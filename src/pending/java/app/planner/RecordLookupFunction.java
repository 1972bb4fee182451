/*
 * Callback bound to an EventPlannerViewModel. It casts each input to a PlannerSelection and
 * returns the static selectionToEvents result for the model and that selection.
 */
package app.planner;

import app.functions.CountCallback;

public final class RecordLookupFunction implements CountCallback {
    public final EventPlannerViewModel owner;

    public RecordLookupFunction(EventPlannerViewModel eventPlannerViewModel) {
        this.owner = eventPlannerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return EventPlannerViewModel.selectionToEvents(this.owner, (EventPlannerViewModel.PlannerSelection) obj);
    }
}
