/*
 * Casts its argument to app.planner's AgendaViewModel.ViewState and forwards it, with the captured
 * fragment, to AgendaFragment.onViewStateChanged.
 */
package agenda;

import app.functions.CountCallback;
import app.planner.AgendaViewModel;

public final class ViewStateChangedCallback implements CountCallback {
    public final AgendaFragment owner;

    public ViewStateChangedCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onViewStateChanged(owner, (AgendaViewModel.ViewState) (Object) a0);
    }
}
