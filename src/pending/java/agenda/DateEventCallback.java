/*
 * Casts its single argument to OneShot and forwards it, together with the captured fragment, to
 * AgendaFragment.onDateEvent. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;

public final class DateEventCallback implements CountCallback {
    public final AgendaFragment owner;

    public DateEventCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onDateEvent(owner, (OneShot) (Object) a0);
    }
}
