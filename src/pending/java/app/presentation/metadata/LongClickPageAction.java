/*
 * Long-click listener bound to an adapter and a PDF item. It returns the boolean from
 * MetadataAdapter.PdfViewHolder.onPdfLongClick, and Android treats true as the long click being
 * consumed.
 */
package app.presentation.metadata;

import android.view.View;

public final class LongClickPageAction
implements View.OnLongClickListener {
    public final MetadataItem.PdfItem page;
    public final MetadataAdapter owner;

    public LongClickPageAction(MetadataAdapter metadataAdapter, MetadataItem.PdfItem pdfItem) {
        this.owner = metadataAdapter;
        this.page = pdfItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MetadataAdapter.PdfViewHolder.onPdfLongClick(this.owner, this.page, view);
    }
}
