/*
 * Passes a Double received through the Kotlin Function1 interface, with the stored fragment, to
 * GradeDetailFragment.onPercentageChanged and returns what it returns.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

public final class DoubleSelectionHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;

    public DoubleSelectionHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onPercentageChanged(subjectFragment, (Double)p0);
    }
}
