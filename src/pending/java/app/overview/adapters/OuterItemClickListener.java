/*
 * Holds an EventAdapter and one EventItem and, on each click, passes them and the clicked view to
 * EventAdapter.EventViewHolder.onCheckClicked.
 */
package app.overview.adapters;

import android.view.View;

public final class OuterItemClickListener implements View.OnClickListener {
    public final EventAdapter parent;
    public final EventAdapter.EventItem item;

    public OuterItemClickListener(EventAdapter parent, EventAdapter.EventItem item) { this.parent = parent; this.item = item; }

    @Override public final void onClick(View it) {
        EventAdapter.EventViewHolder.onCheckClicked(parent, item, it);
    }
}
