/*
 * Captures a date and a Context and forwards both, ahead of the cast Composer and Integer
 * arguments, to AgendaWeekWidget.callRenderWeekDay on every invocation.
 */
package hl;

import android.content.Context;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import j$.time.LocalDate;

import y0.Composer;

public final /* synthetic */ class AgendaDateContextCallbackJ implements BinaryFunction {
    public final /* synthetic */ LocalDate date;
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaDateContextCallbackJ(LocalDate date, Context context) {
        this.date = date;
        this.context = context;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        // Date and context are fixed for the life of this instance, so rendering a different day
        // needs a new callback object.
        return AgendaWeekWidget.callRenderWeekDay(this.date, this.context, (Composer) p0, (Integer) p1);
    }
}
