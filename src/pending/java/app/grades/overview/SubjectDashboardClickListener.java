/*
 * Click listener that keeps a SubjectDashboardFragment for its whole lifetime. It forwards every
 * click, with the clicked View, to SubjectDashboardFragment.onAddGradeClickStatic.
 */
package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectDashboardClickListener implements View.OnClickListener {

    public final SubjectDashboardFragment fragment;

    public SubjectDashboardClickListener(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SubjectDashboardFragment.onAddGradeClickStatic(fragment, v);
    }
}
