/*
 * Holds an AgendaWidget and an int index and forwards both, with the cast Composer and Integer, to
 * AgendaWidget.callRenderContentWrapper; the index is copied, so one instance always passes the
 * same value.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import y0.Composer;

public final /* synthetic */ class AgendaHelperIndexCallbackG0 implements BinaryFunction {
    public final /* synthetic */ AgendaWidget helper;
    public final /* synthetic */ int index;

    public /* synthetic */ AgendaHelperIndexCallbackG0(AgendaWidget helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderContentWrapper(this.helper, this.index, (Composer) p0, (Integer) p1);
    }
}
