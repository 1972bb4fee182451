/*
 * Routes a click to AgendaAdapter.EventHolder.onCardClick (the EventHolder variant, not
 * EventCardHolder), passing the bound adapter, the bound item and the clicked view.
 */
package agenda;

import android.view.View;

public final class EventClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final EventItem item;

    public EventClickListener(AgendaAdapter owner, EventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.EventHolder.onCardClick(owner, item, a0);
    }
}
