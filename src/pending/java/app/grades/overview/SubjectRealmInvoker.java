/*
 * Function1 that casts its argument to Grade and returns the result of
 * SubjectDashboardFragment.onGradeOpenedStatic for the captured fragment. A non-Grade argument
 * throws ClassCastException, and null passes.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import app.planner.data.Grade;

public final class SubjectRealmInvoker implements Function1 {

    public final SubjectDashboardFragment fragment;

    public SubjectRealmInvoker(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return SubjectDashboardFragment.onGradeOpenedStatic(fragment, (Grade) value);
    }
}
