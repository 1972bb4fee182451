/*
 * Two-argument Kotlin callback used for Compose rendering. It holds a fragment, a Modifier, a
 * label, an enabled flag, a ListItemPosition, a Function0 and two ints. On each call it passes all
 * of them, plus the Composer and Integer it receives, to
 * SortBottomSheetFragment2.renderCardButtonEntry.
 */
package app.grade.sort;

import cardstyle.ListItemPosition;

import kotlin.jvm.functions.Function0;

import androidx.compose.ui.Modifier;

public final class ScheduleItemBindingHandler implements kotlin.jvm.functions.Function2 {
    public final SortBottomSheetFragment2 scheduleFragment;
    public final Modifier dataSource;
    public final String label;
    public final boolean enabled;
    public final ListItemPosition formatter;
    public final Function0 emptyProvider;
    public final int spanCount;
    public final int maxCount;

    public ScheduleItemBindingHandler(
            SortBottomSheetFragment2 scheduleFragment,
            Modifier dataSource,
            String label,
            boolean enabled,
            ListItemPosition formatter,
            Function0 emptyProvider,
            int spanCount,
            int maxCount
    ) {
        this.scheduleFragment = scheduleFragment;
        this.dataSource = dataSource;
        this.label = label;
        this.enabled = enabled;
        this.formatter = formatter;
        this.emptyProvider = emptyProvider;
        this.spanCount = spanCount;
        this.maxCount = maxCount;
    }

    /**
     * Every captured value is passed in constructor order ahead of the two call arguments. The
     * casts throw ClassCastException if the caller supplies anything but a Composer and an
     * Integer.
     */
    @Override public final Object invoke(Object p0, Object p1) {
        return SortBottomSheetFragment2.renderCardButtonEntry(
                scheduleFragment,
                dataSource,
                label,
                enabled,
                formatter,
                emptyProvider,
                spanCount,
                maxCount,
                (androidx.compose.runtime.Composer) p0,
                ((Integer) p1)
        );
    }
}
