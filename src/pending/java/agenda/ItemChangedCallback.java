/*
 * Casts its argument to CalendarEvent and forwards it, together with the stored AgendaFragment2
 * instance, to AgendaFragment2.onItemChanged. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class ItemChangedCallback implements CountCallback {
    public final AgendaFragment2 repository;

    public ItemChangedCallback(AgendaFragment2 repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment2.onItemChanged(repository, (CalendarEvent) (Object) a0);
    }
}
