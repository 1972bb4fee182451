/*
 * Two-argument Kotlin callback for Compose rendering. It casts its arguments to a Composer and an
 * Integer and calls SortBottomSheetFragment2.renderSortSelectionEntry with the fragment and the
 * index fixed at construction.
 */
package app.grade.sort;

public final class IndexedItemHandler implements kotlin.jvm.functions.Function2 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public final int index;

    public IndexedItemHandler(SortBottomSheetFragment2 scheduleFragment, int index) {
        this.scheduleFragment = scheduleFragment;
        this.index = index;
    }

    @Override public final Object invoke(Object p0, Object p1) {
        return SortBottomSheetFragment2.renderSortSelectionEntry(scheduleFragment, index, (androidx.compose.runtime.Composer) p0, ((Integer) p1));
    }
}
