/*
 * Holds an AgendaWidget and forwards it, with the cast Composer and Integer, to
 * AgendaWidget.callRenderContentBody on each two-argument call.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import y0.Composer;

public final /* synthetic */ class AgendaHelperCallbackF0 implements BinaryFunction {
    public final /* synthetic */ AgendaWidget helper;

    public /* synthetic */ AgendaHelperCallbackF0(AgendaWidget helper) {
        this.helper = helper;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderContentBody(this.helper, (Composer) p0, (Integer) p1);
    }
}
