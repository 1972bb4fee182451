/*
 * Holds an AgendaWidget and forwards it, with the cast Composer and Integer, to
 * AgendaWidget.callRenderProvideGlanceBody on each two-argument call.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import app.functions.BinaryFunction;

import y0.Composer;

public final /* synthetic */ class AgendaHelperSlotCallbackX implements BinaryFunction {
    public final /* synthetic */ AgendaWidget helper;

    public /* synthetic */ AgendaHelperSlotCallbackX(AgendaWidget helper) {
        this.helper = helper;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderProvideGlanceBody(this.helper, (Composer) p0, (Integer) p1);
    }
}
