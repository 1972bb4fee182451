package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import y0.e2_2;

/**
 * Two-argument callback bound to a widget and an e2_2 state. It unpacks a composer and an Integer
 * mask and passes all four to TimetableCalteVex.renderContentBody.
 */
public final class CalteVexStateFunction2 implements cn.o_2 {
    public final TimetableCalteVex calteVex;
    public final e2_2 state;

    public CalteVexStateFunction2(TimetableCalteVex timetableCalteVex, e2_2 state) {
        this.calteVex = timetableCalteVex;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        TimetableCalteVex timetableCalteVex = this.calteVex;
        e2_2 state = this.state;
        y0.o_2 composer = (y0.o_2) p1;
        // A null p2 throws NullPointerException on unboxing.
        int changed = (Integer) p2;
        return TimetableCalteVex.renderContentBody(timetableCalteVex, state, composer, changed);
    }
}
