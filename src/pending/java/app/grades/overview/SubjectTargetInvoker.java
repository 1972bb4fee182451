/*
 * Function1 that casts its argument to SubjectTarget and returns
 * SubjectDashboardFragment.onTargetChangedStatic for the captured fragment. Any other type throws
 * ClassCastException, while null passes the cast unchanged.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.SubjectTarget;
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

public final class SubjectTargetInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectTargetInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onTargetChangedStatic(fragment, (SubjectTarget) value);
    }
}
