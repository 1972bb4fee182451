/*
 * Zero-argument supplier that returns GradeDetailFragment.getViewModelFactory for the stored
 * fragment every time it is invoked.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplier implements Function0 {
    public final GradeDetailFragment subjectFragment;
    public SubjectSupplier(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final Object invoke() {
        return GradeDetailFragment.getViewModelFactory(subjectFragment);
    }
}
