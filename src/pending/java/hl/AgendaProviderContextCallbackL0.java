/*
 * Captures a subject list and a Context and forwards both, ahead of the cast Composer and Integer,
 * to AgendaWidget.callRenderTopTextBody on each two-argument call.
 */
package hl;

import android.content.Context;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import g5.SubjectList;

import y0.Composer;

public final /* synthetic */ class AgendaProviderContextCallbackL0 implements BinaryFunction {
    public final /* synthetic */ SubjectList subjects;
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaProviderContextCallbackL0(SubjectList subjects, Context context) {
        this.subjects = subjects;
        this.context = context;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        // Captured values come first, call-time values last, matching the target's parameter
        // order.
        return AgendaWidget.callRenderTopTextBody(this.subjects, this.context, (Composer) p0, (Integer) p1);
    }
}
