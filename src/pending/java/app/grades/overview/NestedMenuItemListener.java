/*
 * Routes popup menu clicks for one subject row to the adapter's static onMenuItemSelected handler,
 * passing along the row holder and adapter stored at construction.
 */
package app.grades.overview;

import android.view.MenuItem;

public final class NestedMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    public final GradesAdapter.SubjectItem holder;
    public final GradesAdapter parent;

    /**
     * Neither argument is checked for null; both are stored as given and forwarded on each click.
     */
    public NestedMenuItemListener(GradesAdapter.SubjectItem holder, GradesAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    /**
     * Returns onMenuItemSelected's boolean unchanged, using the holder and parent captured at
     * construction.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return GradesAdapter.SubjectViewHolder.onMenuItemSelected(holder, parent, item);
    }
}
