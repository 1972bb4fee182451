/*
 * Kotlin callback that casts its argument to Grade.GradeType and hands it with the stored fragment
 * to GradeDetailFragment.onCategoryChanged, returning that method's result.
 */
package app.grade.sort;

import app.planner.data.Grade;

import kotlin.jvm.functions.Function1;

public final class ItemTypeHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;
    public ItemTypeHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onCategoryChanged(subjectFragment, (Grade.GradeType)p0);
    }
}
