/*
 * Three-argument cn.p_2 callback that passes a bound widget and class info, with the scope cast to
 * p5.k_2, to TimetableComboWidget.thinColumnEntry.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class ThinColumnEntryLambda implements cn.p_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The scope comes before the composer and changed arguments, in the parameter order
        // thinColumnEntry takes.
        return TimetableComboWidget.thinColumnEntry(this.widget, this.available, (p5.k_2) scope, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ThinColumnEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available) {
        this.widget = widget;
        this.available = available;
    }
}
