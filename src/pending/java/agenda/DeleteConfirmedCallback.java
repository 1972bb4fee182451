/*
 * Fixes one calendar event at construction. When invoked with a Dialog, it forwards the fragment,
 * that event and the dialog to AgendaFragment.onDeleteConfirmed, so every invocation targets the
 * same event.
 */
package agenda;

import android.app.Dialog;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class DeleteConfirmedCallback implements CountCallback {
    public final AgendaFragment owner;
    public final CalendarEvent item;

    public DeleteConfirmedCallback(AgendaFragment owner, CalendarEvent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onDeleteConfirmed(owner, item, (Dialog) (Object) a0);
    }
}
