/*
 * Click handler that keeps a MetadataAdapter and forwards each click, with the clicked view, to
 * MetadataAdapter.AddViewHolder.onAddItemClick.
 */
package zalbevik.android.gradehelper.metadata;

import android.view.View;

public final class AddClickListener implements View.OnClickListener {
    public final MetadataAdapter adapter;
    public AddClickListener(MetadataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MetadataAdapter.AddViewHolder.onAddItemClick(adapter, v);
    }
}
