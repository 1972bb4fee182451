/*
 * Kotlin one-argument callback that forwards a Double to GradeDetailFragment.onGradeChanged
 * together with the fragment and a GradeScale fixed at construction. Because both are fixed, every
 * call uses that same scale.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale;

public final class DoubleValueHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;
    public final GradeScale calculator;

    public DoubleValueHandler(GradeDetailFragment subjectFragment, GradeScale calculator) {
        this.subjectFragment = subjectFragment;
        this.calculator = calculator;
    }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onGradeChanged(subjectFragment, calculator, (Double)p0);
    }
}
