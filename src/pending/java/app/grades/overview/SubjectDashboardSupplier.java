/*
 * Function0 that returns the result of SubjectDashboardFragment.createViewModelFactoryStatic for
 * the captured fragment. Nothing is cached, so every invoke calls that method again.
 */
package app.grades.overview;

import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment;

import kotlin.jvm.functions.Function0;

public final class SubjectDashboardSupplier implements Function0 {

    public final SubjectDashboardFragment fragment;

    public SubjectDashboardSupplier(SubjectDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return SubjectDashboardFragment.createViewModelFactoryStatic(fragment);
    }
}
