/*
 * Casts its argument to CalendarEvent and forwards it, with the captured fragment, to
 * AgendaFragment.onUnarchiveRequested. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class UnarchiveRequestedCallback implements CountCallback {
    public final AgendaFragment owner;

    public UnarchiveRequestedCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onUnarchiveRequested(owner, (CalendarEvent) (Object) a0);
    }
}
