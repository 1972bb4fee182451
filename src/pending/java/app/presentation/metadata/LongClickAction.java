/*
 * Long-click listener bound to an adapter and an image item. It returns the boolean from
 * MetadataAdapter.ImageViewHolder.onImageLongClick, and Android treats true as the long click
 * being consumed.
 */
package app.presentation.metadata;

import android.view.View;

public final class LongClickAction
implements View.OnLongClickListener {
    public final MetadataItem.ImageItem action;
    public final MetadataAdapter owner;

    public LongClickAction(MetadataAdapter metadataAdapter, MetadataItem.ImageItem imageItem) {
        this.owner = metadataAdapter;
        this.action = imageItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MetadataAdapter.ImageViewHolder.onImageLongClick(this.owner, this.action, view);
    }
}
