/*
 * Casts its argument to CalendarEvent and forwards it, together with the stored AgendaFragment2
 * instance, to AgendaFragment2.onSelectItem. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class SelectItemCallback implements CountCallback {
    public final AgendaFragment2 repository;

    public SelectItemCallback(AgendaFragment2 repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment2.onSelectItem(repository, (CalendarEvent) (Object) a0);
    }
}
