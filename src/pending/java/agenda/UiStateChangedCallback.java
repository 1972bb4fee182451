/*
 * Casts its argument to CombinedAgendaListData and forwards it, with the captured fragment, to
 * AgendaFragment.onUiStateChanged.
 */
package agenda;

import app.functions.CountCallback;

public final class UiStateChangedCallback implements CountCallback {
    public final AgendaFragment owner;

    public UiStateChangedCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onUiStateChanged(owner, (CombinedAgendaListData) (Object) a0);
    }
}
