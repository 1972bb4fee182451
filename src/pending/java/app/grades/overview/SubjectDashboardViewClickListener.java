/*
 * Click listener that holds a SubjectDashboardFragment. Each click is passed, with the clicked
 * View, to SubjectDashboardFragment.onAddEventClickStatic.
 */
package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectDashboardViewClickListener implements View.OnClickListener {

    public final SubjectDashboardFragment fragment;

    public SubjectDashboardViewClickListener(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SubjectDashboardFragment.onAddEventClickStatic(fragment, v);
    }
}
