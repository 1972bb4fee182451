/*
 * Casts its argument to a Planner and returns the result of AgendaFragment.setupObservers$lambda$4
 * for the held fragment and that planner. A non-null argument of another type throws
 * ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;
import zalbevik.android.gradehelper.realm.Planner;

import app.functions.CountCallback;

public final class AgendaPlannerMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaPlannerMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.setupObservers$lambda$4(this.owner, (Planner) obj);
    }
}
