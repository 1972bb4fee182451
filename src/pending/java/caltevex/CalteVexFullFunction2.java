package caltevex;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo;
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import y0.e2_2;

/**
 * Two-argument callback that captures the available day data, an ao.l_2 scope, the widget, an e2_2
 * state and a Context. It passes them with the unpacked composer and mask to
 * TimetableCalteVex.renderWidgetContent.
 */
public final class CalteVexFullFunction2 implements cn.o_2 {
    public final TimetableDayInfo.Available calteVexState;
    public final ao.l_2 scope;
    public final TimetableCalteVex calteVex;
    public final e2_2 state;
    public final Context context;

    /**
     * The constructor order, with the day data first, matches the order renderWidgetContent
     * receives, so a reordering here has to be mirrored in invoke.
     */
    public CalteVexFullFunction2(TimetableDayInfo.Available available, ao.l_2 scope, TimetableCalteVex timetableCalteVex, e2_2 state, Context context) {
        this.calteVexState = available;
        this.scope = scope;
        this.calteVex = timetableCalteVex;
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        // The mask is unboxed from Integer, so a null second argument throws NullPointerException
        // before rendering.
        return TimetableCalteVex.renderWidgetContent(this.calteVexState, this.scope, this.calteVex, this.state, this.context, composer, changed);
    }
}
