/*
 * Click listener that captures one navigation adapter and one item when it is created. On each
 * click it passes both, together with the clicked view, to the static
 * NavigationAdapter.NavigationViewHolder.onItemClick.
 */
package navigation;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {
    public final NavigationAdapter owner;
    public final NavigationItem item;

    public ViewClickForwarder(NavigationAdapter navigationAdapter, NavigationItem navigationItem) {
        this.owner = navigationAdapter;
        this.item = navigationItem;
    }

    @Override
    public final void onClick(View view) {
        NavigationAdapter navigationAdapter = this.owner;
        NavigationItem navigationItem = this.item;
        NavigationAdapter.NavigationViewHolder.onItemClick(navigationAdapter, navigationItem, view);
    }
}
