/*
 * Binds a widget and class info so each cn.o_2 invocation calls
 * TimetableComboWidget.upcomingSlotEntry with them.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class UpcomingSlotEntryLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The composer is cast to y0.o_2 and changed is unboxed, so a wrong argument type fails
        // here rather than inside the widget code.
        return TimetableComboWidget.upcomingSlotEntry(this.widget, this.available, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public UpcomingSlotEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available) {
        this.widget = widget;
        this.available = available;
    }
}
