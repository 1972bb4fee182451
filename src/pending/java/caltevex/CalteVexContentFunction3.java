/*
 * Three-argument callback holding one e2_2 state. It casts its arguments to a b0_2 item, a
 * composer and an Integer mask, then passes all of them to TimetableCalteVex.renderDayNavigation.
 */
package caltevex;

import app.functions.p_2;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import p5.b0_2;

import y0.e2_2;

public final class CalteVexContentFunction3 implements p_2 {
    public final e2_2 state;

    public CalteVexContentFunction3(e2_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        b0_2 gradeItem = (b0_2) p1;
        y0.o_2 composer = (y0.o_2) p2;
        int changed = (Integer) p3;
        return TimetableCalteVex.renderDayNavigation(this.state, gradeItem, composer, changed);
    }
}
