/*
 * Callback bound to a CalendarFragment and one CalendarEvent. Each call casts its argument to a
 * Dialog and returns the result of CalendarFragment.forkOnContainerMain$lambda$8 for the fragment,
 * that fixed event and the dialog.
 */
package app.commit;

import android.app.Dialog;

import zalbevik.android.gradehelper.realm.CalendarEvent;

import app.functions.CountCallback;

public final class HolderDialogHandler implements CountCallback {
    public final CalendarFragment owner;
    public final CalendarEvent item;

    public HolderDialogHandler(CalendarFragment caldroidFragment, CalendarEvent calendarEvent) {
        this.owner = caldroidFragment;
        this.item = calendarEvent;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return CalendarFragment.forkOnContainerMain$lambda$8(this.owner, this.item, (Dialog) obj);
    }
}
