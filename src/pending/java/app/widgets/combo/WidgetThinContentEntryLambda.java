/*
 * Binds a boolean flag, a widget and class info, and on each cn.o_2 invocation calls
 * TimetableComboWidget.widgetThinContentEntry with the flag first.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class WidgetThinContentEntryLambda implements cn.o_2 {
    public final boolean enabled;
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is cast to Integer and unboxed, so a null or non-Integer argument throws before
        // the widget method runs.
        return TimetableComboWidget.widgetThinContentEntry(this.enabled, this.widget, this.available, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public WidgetThinContentEntryLambda(boolean enabled, TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available) {
        this.enabled = enabled;
        this.widget = widget;
        this.available = available;
    }
}
