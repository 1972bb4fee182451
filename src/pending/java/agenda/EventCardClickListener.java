/*
 * Routes a card click to AgendaAdapter.EventCardHolder.onCardClick, passing the adapter and event
 * item bound at construction, plus the clicked view.
 */
package agenda;

import android.view.View;

public final class EventCardClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final EventItem item;

    public EventCardClickListener(AgendaAdapter owner, EventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.EventCardHolder.onCardClick(owner, item, a0);
    }
}
