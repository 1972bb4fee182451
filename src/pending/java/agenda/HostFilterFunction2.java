/*
 * Wraps an AgendaFragment; invoking it with a CalendarEvent runs AgendaFragment.onItemSelected for
 * that fragment and returns the result, and a non-CalendarEvent argument fails the cast.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class HostFilterFunction2 implements CountCallback {
    public final AgendaFragment host;

    public HostFilterFunction2(AgendaFragment host) {
        this.host = host;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.onItemSelected(this.host, (CalendarEvent) obj);
    }
}
