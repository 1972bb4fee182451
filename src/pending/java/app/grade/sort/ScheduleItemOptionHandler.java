package app.grade.sort;

/**
 * Expects exactly a androidx.compose.runtime.Composer followed by an Integer; other types throw ClassCastException.
 */
public final class ScheduleItemOptionHandler implements kotlin.jvm.functions.Function2 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public ScheduleItemOptionHandler(SortBottomSheetFragment2 scheduleFragment) { this.scheduleFragment = scheduleFragment; }
    @Override public final Object invoke(Object p0, Object p1) {
        return SortBottomSheetFragment2.sortSelectionContentEntry(scheduleFragment, (androidx.compose.runtime.Composer) p0, ((Integer) p1));
    }
}
