/*
 * Zero-argument Kotlin supplier that applies one fixed PlannerFragment.OrderBy value. Each call
 * passes the stored fragment and that value to SortBottomSheetFragment2.setSortOrderEntry and
 * returns its result.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class SchedulePageSupplier implements Function0 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public final PlannerFragment.OrderBy pageHolder;

    public SchedulePageSupplier(SortBottomSheetFragment2 scheduleFragment, PlannerFragment.OrderBy pageHolder) {
        this.scheduleFragment = scheduleFragment;
        this.pageHolder = pageHolder;
    }

    @Override public final Object invoke() {
        return SortBottomSheetFragment2.setSortOrderEntry(scheduleFragment, pageHolder);
    }
}
