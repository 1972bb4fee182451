/*
 * Two-argument callback that casts its inputs to a calendar event and an
 * EventActionSheet.EventAction, then forwards both after the captured fragment to
 * AgendaFragment.onItemAction.
 */
package agenda;

import app.daytime.EventActionSheet;
import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class ItemActionCallback implements BinaryFunction {
    public final AgendaFragment owner;

    public ItemActionCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return AgendaFragment.onItemAction(owner, (CalendarEvent) (Object) a0, (EventActionSheet.EventAction) (Object) a1);
    }
}
