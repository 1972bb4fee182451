/*
 * Captures a start date, end date, Context, entry map and WidgetState, then on each three-argument
 * call forwards them, with the values cast to SchoolPeriod, Composer and Integer, to
 * AgendaWeekWidget.callRenderWeekRange.
 */
package hl;

import android.content.Context;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import j$.time.LocalDate;

import java.util.Map;

import p5.SchoolPeriod;

import y0.Composer;
import y0.WidgetState;

public final /* synthetic */ class AgendaDateRangeCallbackI implements TernaryFunction {
    public final /* synthetic */ LocalDate startDate;
    public final /* synthetic */ LocalDate endDate;
    public final /* synthetic */ Context context;
    public final /* synthetic */ Map entries;
    public final /* synthetic */ WidgetState state;

    /**
     * Both dates share the type LocalDate, so swapping them at a call site still compiles but
     * hands the range over reversed.
     */
    public /* synthetic */ AgendaDateRangeCallbackI(LocalDate startDate, LocalDate endDate, Context context, Map entries,
            WidgetState state) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.context = context;
        this.entries = entries;
        this.state = state;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaWeekWidget.callRenderWeekRange(this.startDate, this.endDate, this.context, this.entries, this.state, (SchoolPeriod) p0, (Composer) p1, (Integer) p2);
    }
}
