/*
 * Click listener bound to one adapter and one image item. A click passes both, plus the clicked
 * view, to MetadataAdapter.ImageViewHolder.onImageClick.
 */
package app.presentation.metadata;

import android.view.View;

public final class ClickAction
implements View.OnClickListener {
    public final MetadataItem.ImageItem action;
    public final MetadataAdapter owner;

    public ClickAction(MetadataAdapter metadataAdapter, MetadataItem.ImageItem imageItem) {
        this.owner = metadataAdapter;
        this.action = imageItem;
    }

    @Override
    public final void onClick(View view) {
        MetadataAdapter.ImageViewHolder.onImageClick(this.owner, this.action, view);
    }
}
