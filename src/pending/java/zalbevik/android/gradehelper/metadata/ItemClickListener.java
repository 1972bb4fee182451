/*
 * Click handler bound to one metadata item and its adapter at construction; each click passes
 * both, plus the clicked view, to MetadataAdapter.MetadataViewHolder.onItemClick.
 */
package zalbevik.android.gradehelper.metadata;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
        public final MetadataAdapter.MetadataItem item;
        public final MetadataAdapter adapter;

        public ItemClickListener(MetadataAdapter.MetadataItem item, MetadataAdapter adapter) {
            this.item = item;
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
            MetadataAdapter.MetadataViewHolder.onItemClick(item, adapter, v);
        }
    }
