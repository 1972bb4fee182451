/*
 * Zero-argument Kotlin supplier that returns SortBottomSheetFragment2.viewModelFactoryEntry for
 * the stored fragment each time it is invoked.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function0;

public final class ScheduleDataSupplier implements Function0 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public ScheduleDataSupplier(SortBottomSheetFragment2 scheduleFragment) { this.scheduleFragment = scheduleFragment; }
    @Override public final Object invoke() {
        return SortBottomSheetFragment2.viewModelFactoryEntry(scheduleFragment);
    }
}
