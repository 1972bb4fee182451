/*
 * Compose callback that casts its two arguments to a Composer and an Integer, then calls
 * SortBottomSheetFragment2.renderSheetContentEntry with them and the stored fragment.
 */
package app.grade.sort;

public final class ScheduleItemSelectionHandler implements kotlin.jvm.functions.Function2 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public ScheduleItemSelectionHandler(SortBottomSheetFragment2 scheduleFragment) { this.scheduleFragment = scheduleFragment; }
    @Override public final Object invoke(Object p0, Object p1) {
        return SortBottomSheetFragment2.renderSheetContentEntry(scheduleFragment, (androidx.compose.runtime.Composer) p0, ((Integer) p1));
    }
}
