package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

/**
 * Two-argument callback bound to a widget and an int index. It unpacks a composer and an Integer
 * mask and calls TimetableCalteVex.renderEmptyStateEntry with the same index on every call.
 */
public final class CalteVexIndexFunction2b implements cn.o_2 {
    public final TimetableCalteVex calteVex;
    public final int index;

    public CalteVexIndexFunction2b(TimetableCalteVex timetableCalteVex, int index) {
        this.calteVex = timetableCalteVex;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderEmptyStateEntry(this.calteVex, this.index, composer, changed);
    }
}
