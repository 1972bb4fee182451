/*
 * Click handler that keeps a MetadataAdapter and forwards each click, with the clicked view, to
 * MetadataAdapter.ImportViewHolder.onImportItemClick.
 */
package zalbevik.android.gradehelper.metadata;

import android.view.View;

public final class ImportClickListener implements View.OnClickListener {
    public final MetadataAdapter adapter;
    public ImportClickListener(MetadataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MetadataAdapter.ImportViewHolder.onImportItemClick(adapter, v);
    }
}
