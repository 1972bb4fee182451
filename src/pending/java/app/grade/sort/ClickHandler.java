/*
 * Routes every click on the view it is set on to GradeDetailFragment.onEntityClick, passing the
 * stored fragment and the clicked view.
 */
package app.grade.sort;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final GradeDetailFragment subjectFragment;
    public ClickHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final void onClick(View v) {
        GradeDetailFragment.onEntityClick(subjectFragment, v);
    }
}
