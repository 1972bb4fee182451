package app.grade.sort;

import app.functions.k_2;

import java.time.LocalDate;

/**
 * Passes the LocalDate on to the fragment; non-LocalDate arguments throw ClassCastException.
 */
public final class DateSelectionHandler implements k_2 {
    public final GradeDetailFragment subjectFragment;

    public DateSelectionHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onDateChanged(subjectFragment, (LocalDate)p0);
    }
}
