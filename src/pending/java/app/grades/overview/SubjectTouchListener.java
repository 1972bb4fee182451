/*
 * Touch listener whose return value comes straight from
 * SubjectDashboardFragment.onSpinnerTouchStatic, so that method decides whether the touch is
 * consumed. Returning true stops the view's own handling of that event.
 */
package app.grades.overview;

import android.view.MotionEvent;
import android.view.View;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectTouchListener implements View.OnTouchListener {

    public final SubjectDashboardFragment fragment;

    public SubjectTouchListener(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return SubjectDashboardFragment.onSpinnerTouchStatic(fragment, v, event);
    }
}
