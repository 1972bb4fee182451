/*
 * Routes a click to AgendaAdapter.handleCheckClick, passing the adapter and event item bound when
 * the listener was created, plus the clicked view.
 */
package agenda;

import android.view.View;

public final class CheckClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final EventItem item;

    public CheckClickListener(AgendaAdapter owner, EventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.handleCheckClick(owner, item, a0);
    }
}
