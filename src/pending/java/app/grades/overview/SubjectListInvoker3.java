/*
 * Function1 that casts its argument to a raw List and returns
 * SubjectDashboardFragment.updateGradesAndAverages for the captured fragment. Only the List type
 * is checked, not its elements.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import java.util.List;

public final class SubjectListInvoker3 implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectListInvoker3(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.updateGradesAndAverages(fragment, (List) value);
    }
}
