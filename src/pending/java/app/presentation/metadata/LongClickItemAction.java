/*
 * Long-click listener bound to an adapter and a URL item. It returns the boolean from
 * MetadataAdapter.UrlViewHolder.onUrlLongClick, and Android treats true as the long click being
 * consumed.
 */
package app.presentation.metadata;

import android.view.View;

public final class LongClickItemAction
implements View.OnLongClickListener {
    public final MetadataItem.UrlItem item;
    public final MetadataAdapter owner;

    public LongClickItemAction(MetadataAdapter metadataAdapter, MetadataItem.UrlItem urlItem) {
        this.owner = metadataAdapter;
        this.item = urlItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MetadataAdapter.UrlViewHolder.onUrlLongClick(this.owner, this.item, view);
    }
}
