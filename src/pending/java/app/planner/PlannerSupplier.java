/*
 * No-argument supplier bound to an AgendaViewModel. Each invoke returns a fresh call of the static
 * createViewState for that model.
 */
package app.planner;

import kotlin.jvm.functions.Function0;

public final class PlannerSupplier implements Function0 {
    public final AgendaViewModel owner;

    public PlannerSupplier(AgendaViewModel agendaViewModel) {
        this.owner = agendaViewModel;
    }

    @Override
    public final Object invoke() {
        return AgendaViewModel.createViewState(this.owner);
    }
}
