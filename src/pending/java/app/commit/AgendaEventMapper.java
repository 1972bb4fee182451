/*
 * Casts the single argument to a CalendarEvent and returns what
 * AgendaFragment.updateFilters$lambda$5 gives for the held fragment and that event. A non-null
 * argument of another type throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;
import zalbevik.android.gradehelper.realm.CalendarEvent;

import app.functions.CountCallback;

public final class AgendaEventMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaEventMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.updateFilters$lambda$5(this.owner, (CalendarEvent) obj);
    }
}
