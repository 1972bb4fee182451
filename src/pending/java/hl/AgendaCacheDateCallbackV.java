/*
 * Binds a subject list, date, context and style once, so that a later two-argument call can
 * forward them, with a Composer and an Integer, to AgendaWeekWidget.callRenderWeekSubject.
 */
package hl;

import android.content.Context;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import g5.SubjectList;

import j$.time.LocalDate;

import y0.Composer;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaCacheDateCallbackV implements BinaryFunction {
    public final /* synthetic */ SubjectList subjects;
    public final /* synthetic */ LocalDate date;
    public final /* synthetic */ Context context;
    public final /* synthetic */ WidgetStyle style;

    public /* synthetic */ AgendaCacheDateCallbackV(SubjectList subjects, LocalDate date, Context context,
            WidgetStyle style) {
        this.subjects = subjects;
        this.date = date;
        this.context = context;
        this.style = style;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        // The captured values go first and the call-time arguments last, in this fixed order; an
        // argument of another type fails its cast with ClassCastException.
        return AgendaWeekWidget.callRenderWeekSubject(this.subjects, this.date, this.context, this.style, (Composer) p0, (Integer) p1);
    }
}
