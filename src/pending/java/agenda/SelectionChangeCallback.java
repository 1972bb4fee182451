/*
 * Casts its argument to CombinedViewOptionsAndSelectedDate and forwards it, with the captured
 * fragment, to AgendaFragment.onSelectionChange.
 */
package agenda;

import app.functions.CountCallback;

public final class SelectionChangeCallback implements CountCallback {
    public final AgendaFragment owner;

    public SelectionChangeCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onSelectionChange(owner, (CombinedViewOptionsAndSelectedDate) (Object) a0);
    }
}
