/*
 * Stores a Context so that each two-argument invocation can forward it, with the cast Composer and
 * Integer, to AgendaWidget.callRenderNoEventsText; the same context is reused on every call.
 */
package hl;

import android.content.Context;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import y0.Composer;

public final /* synthetic */ class AgendaContextCallbackJ0 implements BinaryFunction {
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaContextCallbackJ0(Context context) {
        this.context = context;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderNoEventsText(this.context, (Composer) p0, (Integer) p1);
    }
}
