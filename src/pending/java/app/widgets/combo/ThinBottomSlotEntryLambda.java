/*
 * Binds a widget and class info so each cn.o_2 invocation calls
 * TimetableComboWidget.thinBottomSlotEntry.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class ThinBottomSlotEntryLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Passes the captured pair first, then the composer cast to y0.o_2 and the unboxed changed
        // int; a null changed throws NullPointerException.
        return TimetableComboWidget.thinBottomSlotEntry(this.widget, this.available, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ThinBottomSlotEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available) {
        this.widget = widget;
        this.available = available;
    }
}
