/*
 * Callback bound to an AgendaViewModel. It casts each input to a Planner and returns the static
 * eventsForPlanner result for the model and that planner.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper implements CountCallback {
    public final AgendaViewModel owner;

    public PlannerMapper(AgendaViewModel agendaViewModel) {
        this.owner = agendaViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return AgendaViewModel.eventsForPlanner(this.owner, (Planner) obj);
    }
}
