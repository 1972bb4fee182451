package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectGradesInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectGradesInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * value is cast to com.afollestad.materialdialogs.MaterialDialog before forwarding, and other types throw ClassCastException here.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onObjectiveConfirmedStatic(fragment, (com.afollestad.materialdialogs.MaterialDialog) value);
    }
}
