/*
 * Binds a widget, a g5.j0_2 modifier, class info, a count and an index so that a cn.o_2 invocation
 * can call TimetableComboWidget.nextClassViewWrapper with them.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

import g5.j0_2;

public final class NextClassViewWrapperLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final j0_2 modifier;
    public final TimetableUpcomingClassInfo.Available available;
    public final int count;
    public final int index;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The five captured values precede the composer and changed arguments; the composer is
        // cast to y0.o_2 and changed is unboxed to int.
        return TimetableComboWidget.nextClassViewWrapper(this.widget, this.modifier, this.available, this.count, this.index, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public NextClassViewWrapperLambda(TimetableComboWidget widget, j0_2 modifier, TimetableUpcomingClassInfo.Available available, int count, int index) {
        this.widget = widget;
        this.modifier = modifier;
        this.available = available;
        this.count = count;
        this.index = index;
    }
}
