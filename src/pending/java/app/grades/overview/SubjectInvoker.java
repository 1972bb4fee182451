package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.realm.Subject;
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectInvoker implements k_2 {

    public final SubjectDashboardFragment fragment;

    public SubjectInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * value must be a Subject; null passes the cast and reaches onSubjectChangedStatic unchanged.
     */
    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onSubjectChangedStatic(fragment, (Subject) value);
    }
}
