/*
 * Wraps an AgendaFragment; invoking it with a CalendarEvent calls AgendaFragment.onItemFocused for
 * that fragment and returns the result, and other argument types fail the cast.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class HostFilterFunction implements CountCallback {
    public final AgendaFragment host;

    public HostFilterFunction(AgendaFragment host) {
        this.host = host;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.onItemFocused(this.host, (CalendarEvent) obj);
    }
}
