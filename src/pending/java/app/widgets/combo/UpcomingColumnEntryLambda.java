/*
 * Three-argument cn.p_2 callback that binds a widget, class info and a long time value and passes
 * them, with the scope cast to p5.k_2, to TimetableComboWidget.upcomingColumnEntry.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class UpcomingColumnEntryLambda implements cn.p_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;
    public final long time;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // changed must be a non-null Integer because it is unboxed here.
        return TimetableComboWidget.upcomingColumnEntry(this.widget, this.available, this.time, (p5.k_2) scope, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public UpcomingColumnEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available, long time) {
        this.widget = widget;
        this.available = available;
        this.time = time;
    }
}
