/*
 * Click listener bound to one adapter and one URL item. A click passes both, plus the clicked
 * view, to MetadataAdapter.UrlViewHolder.onUrlClick.
 */
package app.presentation.metadata;

import android.view.View;

public final class ClickItemAction
implements View.OnClickListener {
    public final MetadataItem.UrlItem item;
    public final MetadataAdapter owner;

    public ClickItemAction(MetadataAdapter metadataAdapter, MetadataItem.UrlItem urlItem) {
        this.owner = metadataAdapter;
        this.item = urlItem;
    }

    @Override
    public final void onClick(View view) {
        MetadataAdapter.UrlViewHolder.onUrlClick(this.owner, this.item, view);
    }
}
