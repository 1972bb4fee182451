/*
 * Function1 that casts its argument to Subject and returns
 * SubjectDashboardFragment.onSubjectChangedStatic for the captured fragment. A non-Subject
 * argument throws ClassCastException, and null passes through.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.Subject;
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onSubjectChangedStatic(fragment, (Subject) value);
    }
}
