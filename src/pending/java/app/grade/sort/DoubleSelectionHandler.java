package app.grade.sort;

import app.functions.k_2;

/**
 * Passes the percentage straight through with no GradeScale, unlike DoubleValueHandler.
 */
public final class DoubleSelectionHandler implements k_2 {
    public final GradeDetailFragment subjectFragment;

    public DoubleSelectionHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onPercentageChanged(subjectFragment, (Double)p0);
    }
}
