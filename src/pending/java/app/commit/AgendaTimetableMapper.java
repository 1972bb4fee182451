/*
 * Casts its argument to a Timetable and returns the result of
 * AgendaFragment.setupObservers$lambda$3 for the held fragment and that timetable. A non-null
 * argument of another type throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;
import zalbevik.android.gradehelper.realm.Timetable;

import app.functions.CountCallback;

public final class AgendaTimetableMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaTimetableMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.setupObservers$lambda$3(this.owner, (Timetable) obj);
    }
}
