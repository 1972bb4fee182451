/*
 * Holds a LessonAdapter and one LessonItem, and on each click forwards both and the clicked view
 * to LessonAdapter.LessonViewHolder.onRowClicked.
 */
package app.overview.adapters;

import android.view.View;

public final class NestedItemClickListener implements View.OnClickListener {
    public final LessonAdapter parent;
    public final LessonAdapter.LessonItem item;

    public NestedItemClickListener(LessonAdapter parent, LessonAdapter.LessonItem item) { this.parent = parent; this.item = item; }

    @Override public final void onClick(View it) {
        LessonAdapter.LessonViewHolder.onRowClicked(parent, item, it);
    }
}
