/*
 * Click listener that holds one fragment and, on each click, forwards that fragment and the
 * clicked view to GradeDetailFragment.onDeleteButtonClick.
 */
package app.grade.sort;

import android.view.View;

public final class ActionClickHandler implements View.OnClickListener {
    public final GradeDetailFragment subjectFragment;
    public ActionClickHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final void onClick(View v) {
        GradeDetailFragment.onDeleteButtonClick(subjectFragment, v);
    }
}
