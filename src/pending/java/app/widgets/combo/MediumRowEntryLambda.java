/*
 * Three-argument cn.p_2 callback that passes a bound widget and class info, plus the scope cast to
 * p5.b0_2, to TimetableComboWidget.mediumRowEntry.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class MediumRowEntryLambda implements cn.p_2 {
    public final TimetableComboWidget widget;
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Each of the three Object arguments is cast in place, so a mismatched type fails here
        // with ClassCastException.
        return TimetableComboWidget.mediumRowEntry(this.widget, this.available, (p5.b0_2) scope, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public MediumRowEntryLambda(TimetableComboWidget widget, TimetableUpcomingClassInfo.Available available) {
        this.widget = widget;
        this.available = available;
    }
}
