/*
 * Routes a detail click to AgendaAdapter.EventHolder.onDetailClick (the EventHolder variant, not
 * EventCardHolder), passing the bound adapter, the bound item and the clicked view.
 */
package agenda;

import android.view.View;

public final class EventDetailClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final EventItem item;

    public EventDetailClickListener(AgendaAdapter owner, EventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.EventHolder.onDetailClick(owner, item, a0);
    }
}
