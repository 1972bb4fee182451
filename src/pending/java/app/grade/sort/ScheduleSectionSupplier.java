/*
 * Supplier that, on each call, returns SortBottomSheetFragment.factoryFor applied to the
 * SortBottomSheetFragment instance held since construction.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class ScheduleSectionSupplier implements Function0 {
    public final SortBottomSheetFragment scheduleHelper;
    public ScheduleSectionSupplier(SortBottomSheetFragment scheduleHelper) { this.scheduleHelper = scheduleHelper; }
    @Override public final Object invoke() {
        return SortBottomSheetFragment.factoryFor(scheduleHelper);
    }
}
