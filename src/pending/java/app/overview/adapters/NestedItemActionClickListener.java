/*
 * Click listener bound to one LessonAdapter and one LessonItem. Each click passes both, plus the
 * clicked view, to LessonAdapter.LessonViewHolder.onDetailsClicked.
 */
package app.overview.adapters;

import android.view.View;

public final class NestedItemActionClickListener implements View.OnClickListener {
    public final LessonAdapter parent;
    public final LessonAdapter.LessonItem item;

    public NestedItemActionClickListener(LessonAdapter parent, LessonAdapter.LessonItem item) { this.parent = parent; this.item = item; }

    @Override public final void onClick(View it) {
        LessonAdapter.LessonViewHolder.onDetailsClicked(parent, item, it);
    }
}
