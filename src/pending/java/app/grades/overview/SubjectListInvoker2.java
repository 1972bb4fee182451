/*
 * Function1 that casts its argument to a raw List and returns
 * SubjectDashboardFragment.onTeachersChangedStatic for the captured fragment. The element types
 * are not checked by the cast.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import java.util.List;

public final class SubjectListInvoker2 implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectListInvoker2(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onTeachersChangedStatic(fragment, (List) value);
    }
}
