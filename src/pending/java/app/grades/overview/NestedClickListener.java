/*
 * Click listener that passes its owning GradesAdapter and the clicked View to
 * GradesAdapter.ChartViewHolder.handleClick.
 */
package app.grades.overview;

import android.view.View;

public final class NestedClickListener implements View.OnClickListener {

    public final GradesAdapter parent;

    public NestedClickListener(GradesAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        GradesAdapter.ChartViewHolder.handleClick(parent, v);
    }
}
