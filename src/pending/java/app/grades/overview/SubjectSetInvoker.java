/*
 * Function1 that casts its argument to a raw Set and returns
 * SubjectDashboardFragment.onDaysChangedStatic for the captured fragment. Because the Set is raw,
 * the element types are not checked here.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import java.util.Set;

public final class SubjectSetInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectSetInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onDaysChangedStatic(fragment, (Set) value);
    }
}
