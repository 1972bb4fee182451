package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import app.planner.data.Grade;

public final class SubjectRealmInvoker implements k_2 {

    public final SubjectDashboardFragment fragment;

    public SubjectRealmInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * value must be a Grade; any other type throws ClassCastException before the fragment is
     * called.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onGradeOpenedStatic(fragment, (Grade) value);
    }
}
