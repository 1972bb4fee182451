/*
 * Casts its argument to Planner and forwards it, together with the captured fragment, to
 * AgendaFragment.handlePlannerChange. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerChangeCallback implements CountCallback {
    public final AgendaFragment owner;

    public PlannerChangeCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.handlePlannerChange(owner, (Planner) (Object) a0);
    }
}
