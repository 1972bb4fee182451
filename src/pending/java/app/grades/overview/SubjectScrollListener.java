/*
 * NestedScrollView listener that forwards every scroll change to
 * SubjectDashboardFragment.saveScrollPosition. It passes the captured fragment, the scroll view,
 * the new x and y offsets and the previous x and y offsets, in the same order it receives them.
 */
package app.grades.overview;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final SubjectDashboardFragment fragment;

    public SubjectScrollListener(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SubjectDashboardFragment.saveScrollPosition(fragment, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
