package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectGradesInvoker implements k_2 {

    public final SubjectDashboardFragment fragment;

    public SubjectGradesInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * value is cast to g8.c_2 before forwarding, and other types throw ClassCastException here.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onObjectiveConfirmedStatic(fragment, (g8.c_2) value);
    }
}
