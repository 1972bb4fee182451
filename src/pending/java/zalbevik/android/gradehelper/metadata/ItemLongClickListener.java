/*
 * Long-click handler bound to one metadata item and its adapter; it passes both and the view to
 * MetadataViewHolder.onItemLongClick and returns that result, telling Android whether the long
 * click was consumed.
 */
package zalbevik.android.gradehelper.metadata;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
        public final MetadataAdapter.MetadataItem item;
        public final MetadataAdapter adapter;

        public ItemLongClickListener(MetadataAdapter.MetadataItem item, MetadataAdapter adapter) {
            this.item = item;
            this.adapter = adapter;
        }

        @Override
        public final boolean onLongClick(View v) {
            return MetadataAdapter.MetadataViewHolder.onItemLongClick(item, adapter, v);
        }
    }
