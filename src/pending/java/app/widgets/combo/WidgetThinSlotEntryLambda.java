/*
 * Binds a widget, class info and an index, forwarding them to
 * TimetableComboWidget.widgetThinSlotEntry ahead of the cast composer and unboxed changed value.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class WidgetThinSlotEntryLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;
    public final int index;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each instance carries one fixed index, read from a final field set in the constructor.
        return TimetableComboWidget.widgetThinSlotEntry(this.widget, this.available, this.index, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public WidgetThinSlotEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available, int index) {
        this.widget = widget;
        this.available = available;
        this.index = index;
    }
}
