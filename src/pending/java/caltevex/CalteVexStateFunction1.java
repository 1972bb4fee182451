package caltevex;

import app.functions.k_2;

import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo;
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

/**
 * One-argument callback that captures the available day data and an ao.l_2 scope. invoke casts its
 * argument to k5.p_2, so another type throws ClassCastException, and calls
 * TimetableCalteVex.renderLazyList.
 */
public final class CalteVexStateFunction1 implements k_2 {
    public final TimetableDayInfo.Available calteVexState;
    public final ao.l_2 scope;

    public CalteVexStateFunction1(TimetableDayInfo.Available available, ao.l_2 scope) {
        this.calteVexState = available;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1) {
        return TimetableCalteVex.renderLazyList(this.calteVexState, this.scope, (k5.p_2) p1);
    }
}
