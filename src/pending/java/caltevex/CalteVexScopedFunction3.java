package caltevex;

import app.functions.p_2;

import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo;
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import p5.k_2;

import y0.e2_2;

/**
 * Three-argument callback that captures a widget, an e2_2 state, the available day data and an
 * ao.l_2 scope. invoke casts its arguments to a k_2 period, a composer and an Integer mask, and
 * forwards everything to TimetableCalteVex.renderWidgetColumn.
 */
public final class CalteVexScopedFunction3 implements p_2 {
    public final TimetableDayInfo.Available calteVexState;
    public final TimetableCalteVex calteVex;
    public final ao.l_2 scope;
    public final e2_2 state;

    /**
     * The parameters come in an order that differs from the field declarations; invoke reads the
     * fields by name, so renderWidgetColumn still receives the widget, state, day data and scope.
     */
    public CalteVexScopedFunction3(TimetableCalteVex timetableCalteVex, e2_2 state, TimetableDayInfo.Available available, ao.l_2 scope) {
        this.calteVex = timetableCalteVex;
        this.state = state;
        this.calteVexState = available;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        k_2 schoolPeriod = (k_2) p1;
        y0.o_2 composer = (y0.o_2) p2;
        int changed = (Integer) p3;
        return TimetableCalteVex.renderWidgetColumn(this.calteVex, this.state, this.calteVexState, this.scope, schoolPeriod, composer, changed);
    }
}
