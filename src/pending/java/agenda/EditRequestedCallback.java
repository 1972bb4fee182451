/*
 * Casts its single argument to OneShot and forwards it, together with the captured fragment, to
 * AgendaFragment.onEditRequested. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;

public final class EditRequestedCallback implements CountCallback {
    public final AgendaFragment owner;

    public EditRequestedCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onEditRequested(owner, (OneShot) (Object) a0);
    }
}
