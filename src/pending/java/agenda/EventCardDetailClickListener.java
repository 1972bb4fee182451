/*
 * Routes a detail click to AgendaAdapter.EventCardHolder.onDetailClick, passing the adapter and
 * event item bound at construction, plus the clicked view.
 */
package agenda;

import android.view.View;

public final class EventCardDetailClickListener implements View.OnClickListener {
    public final AgendaAdapter owner;
    public final EventItem item;

    public EventCardDetailClickListener(AgendaAdapter owner, EventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View a0) {
        AgendaAdapter.EventCardHolder.onDetailClick(owner, item, a0);
    }
}
