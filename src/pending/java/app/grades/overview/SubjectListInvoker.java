/*
 * Function1 that casts its argument to a raw List and returns
 * SubjectDashboardFragment.onTermsChangedStatic for the captured fragment. Because the cast is to
 * a raw List, the element types are not checked here.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import java.util.List;

public final class SubjectListInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectListInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onTermsChangedStatic(fragment, (List) value);
    }
}
