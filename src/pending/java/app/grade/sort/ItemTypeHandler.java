package app.grade.sort;

import app.planner.data.Grade;

import app.functions.k_2;

/**
 * Forwards the chosen GradeType to the fragment's category handler; other types fail the cast.
 */
public final class ItemTypeHandler implements k_2 {
    public final GradeDetailFragment subjectFragment;
    public ItemTypeHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onCategoryChanged(subjectFragment, (Grade.GradeType)p0);
    }
}
