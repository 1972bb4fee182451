package app.grade.sort;

/**
 * Expects exactly a y0.o_2 followed by an Integer; other types throw ClassCastException.
 */
public final class ScheduleItemOptionHandler implements cn.o_2 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public ScheduleItemOptionHandler(SortBottomSheetFragment2 scheduleFragment) { this.scheduleFragment = scheduleFragment; }
    @Override public final Object invoke(Object p0, Object p1) {
        return SortBottomSheetFragment2.sortSelectionContentEntry(scheduleFragment, (y0.o_2) p0, ((Integer) p1));
    }
}
