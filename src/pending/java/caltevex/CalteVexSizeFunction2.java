package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import g5.j0_2;

import y0.e2_2;

/**
 * Two-argument callback that captures a widget, a j0_2 value, an e2_2 state and two int sizes. It
 * passes them with the unpacked composer and mask to TimetableCalteVex.renderTopBar.
 */
public final class CalteVexSizeFunction2 implements cn.o_2 {
    public final TimetableCalteVex calteVex;
    public final j0_2 icon;
    public final e2_2 state;
    public final int width;
    public final int height;

    public CalteVexSizeFunction2(TimetableCalteVex timetableCalteVex, j0_2 icon, e2_2 state, int width, int height) {
        this.calteVex = timetableCalteVex;
        this.icon = icon;
        this.state = state;
        // Width and height are stored as given; nothing here checks their range, and they reach
        // renderTopBar as separate int arguments in that order.
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The copies into locals leave the result unchanged.
        TimetableCalteVex timetableCalteVex = this.calteVex;
        j0_2 icon = this.icon;
        e2_2 state = this.state;
        int width = this.width;
        int height = this.height;
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVex.renderTopBar(timetableCalteVex, icon, state, width, height, composer, changed);
    }
}
