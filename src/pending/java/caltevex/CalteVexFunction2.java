package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo;
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import y0.e2_2;

/**
 * Two-argument callback that captures a widget, its available day data, an e2_2 state and an int
 * index. It passes all of them, with the unpacked composer and mask, to
 * TimetableCalteVex.renderWidget.
 */
public final class CalteVexFunction2 implements cn.o_2 {
    public final TimetableCalteVex calteVex;
    public final TimetableDayInfo.Available calteVexState;
    public final e2_2 state;
    public final int index;

    public CalteVexFunction2(TimetableCalteVex timetableCalteVex, TimetableDayInfo.Available available, e2_2 state, int index) {
        this.calteVex = timetableCalteVex;
        this.calteVexState = available;
        this.state = state;
        // The index is fixed when the instance is built, so each instance renders the same entry
        // on every call. For example, one built with 2 always passes 2.
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The copies into locals leave the result unchanged; the values reach renderWidget in
        // constructor order.
        TimetableCalteVex timetableCalteVex = this.calteVex;
        TimetableDayInfo.Available available = this.calteVexState;
        e2_2 state = this.state;
        int index = this.index;
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderWidget(timetableCalteVex, available, state, index, composer, changed);
    }
}
