/*
 * Click listener bound to one adapter and one PDF item. A click passes both, plus the clicked
 * view, to MetadataAdapter.PdfViewHolder.onPdfClick.
 */
package app.presentation.metadata;

import android.view.View;

public final class ClickPageAction
implements View.OnClickListener {
    public final MetadataItem.PdfItem page;
    public final MetadataAdapter owner;

    public ClickPageAction(MetadataAdapter metadataAdapter, MetadataItem.PdfItem pdfItem) {
        this.owner = metadataAdapter;
        this.page = pdfItem;
    }

    @Override
    public final void onClick(View view) {
        MetadataAdapter.PdfViewHolder.onPdfClick(this.owner, this.page, view);
    }
}
