/*
 * Click listener that captures a SubjectItem and its GradesAdapter. On each click it calls
 * SubjectViewHolder.onCardClick with the item first, then the adapter, then the clicked View.
 */
package app.grades.overview;

import android.view.View;

public final class NestedMenuClickListener implements View.OnClickListener {

    public final GradesAdapter.SubjectItem holder;
    public final GradesAdapter parent;

    public NestedMenuClickListener(GradesAdapter.SubjectItem holder, GradesAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        GradesAdapter.SubjectViewHolder.onCardClick(holder, parent, v);
    }
}
