/*
 * Click listener bound to one subject row. It captures the adapter, the SubjectViewHolder and its
 * SubjectItem at construction, then forwards them with the clicked View to
 * SubjectViewHolder.onMenuButtonClick. The arguments go in the order parent, holder, item, View,
 * which differs from the field order.
 */
package app.grades.overview;

import android.view.View;

public final class NestedItemClickListener implements View.OnClickListener {

    public final GradesAdapter.SubjectItem holder;
    public final GradesAdapter parent;
    public final GradesAdapter.SubjectViewHolder item;

    public NestedItemClickListener(GradesAdapter parent, GradesAdapter.SubjectViewHolder item, GradesAdapter.SubjectItem holder) {
        this.parent = parent;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GradesAdapter.SubjectViewHolder.onMenuButtonClick(parent, item, holder, v);
    }
}
