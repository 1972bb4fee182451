/*
 * Click listener tied to one EventAdapter and one EventItem. Every click forwards both, along with
 * the clicked view, to EventAdapter.EventViewHolder.onItemClicked.
 */
package app.overview.adapters;

import android.view.View;

public final class OuterItemActionClickListener implements View.OnClickListener {
    public final EventAdapter parent;
    public final EventAdapter.EventItem item;

    public OuterItemActionClickListener(EventAdapter parent, EventAdapter.EventItem item) { this.parent = parent; this.item = item; }

    @Override public final void onClick(View it) {
        EventAdapter.EventViewHolder.onItemClicked(parent, item, it);
    }
}
