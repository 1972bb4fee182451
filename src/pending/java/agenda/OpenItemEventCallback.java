/*
 * Casts its single argument to OneShot and forwards it, together with the captured fragment, to
 * AgendaFragment.onOpenItemEvent. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;

public final class OpenItemEventCallback implements CountCallback {
    public final AgendaFragment owner;

    public OpenItemEventCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onOpenItemEvent(owner, (OneShot) (Object) a0);
    }
}
