/*
 * Adapts a Kotlin one-argument callback to GradeDetailFragment.onDateChanged. The argument is cast
 * to LocalDate, so any other type throws ClassCastException, and the handler's result is returned.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import java.time.LocalDate;

public final class DateSelectionHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;

    public DateSelectionHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onDateChanged(subjectFragment, (LocalDate)p0);
    }
}
