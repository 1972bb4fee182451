/*
 * Casts its single argument to Integer and forwards it, with the captured fragment, to
 * AgendaFragment.updateHeaderVisibility.
 */
package agenda;

import app.functions.CountCallback;

public final class HeaderVisibilityCallback implements CountCallback {
    public final AgendaFragment owner;

    public HeaderVisibilityCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.updateHeaderVisibility(owner, (Integer) (Object) a0);
    }
}
