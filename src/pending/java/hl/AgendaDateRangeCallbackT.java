package hl;

import android.content.Context;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import j$.time.LocalDate;

import java.util.Map;

import p5.GradeItem;

import y0.Composer;
import y0.WidgetState;

/**
 * Captures a start date, WidgetState, end date, Context and entry map, then on each three-argument
 * call forwards them, with the values cast to GradeItem, Composer and Integer, to
 * AgendaWeekWidget.callRenderWeekGrid.
 */
public final /* synthetic */ class AgendaDateRangeCallbackT implements TernaryFunction {
    public final /* synthetic */ LocalDate startDate;
    public final /* synthetic */ WidgetState state;
    public final /* synthetic */ LocalDate endDate;
    public final /* synthetic */ Context context;
    public final /* synthetic */ Map entries;

    /**
     * Unlike AgendaDateRangeCallbackI, the state sits between the two dates here; since both dates
     * are LocalDate, a mixed-up call site compiles and silently passes them in the wrong roles.
     */
    public /* synthetic */ AgendaDateRangeCallbackT(LocalDate startDate, WidgetState state, LocalDate endDate,
            Context context, Map entries) {
        this.startDate = startDate;
        this.state = state;
        this.endDate = endDate;
        this.context = context;
        this.entries = entries;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaWeekWidget.callRenderWeekGrid(this.startDate, this.state, this.endDate, this.context, this.entries, (GradeItem) p0, (Composer) p1, (Integer) p2);
    }
}
