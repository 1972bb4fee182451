/*
 * Binds an agenda widget, available agenda info and an int, then on each two-argument call
 * forwards them with the cast Composer and Integer to AgendaWidget.callRenderWidgetWrapper.
 */
package hl;

import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import app.functions.BinaryFunction;

import y0.Composer;

public final /* synthetic */ class AgendaHelperSlotCallbackI0 implements BinaryFunction {
    public final /* synthetic */ AgendaWidget group;
    /**
     * Only the Available variant of AgendaInfo fits here, so callers must narrow the info first.
     */
    public final /* synthetic */ AgendaInfo.Available env;
    public final /* synthetic */ int changed;

    public /* synthetic */ AgendaHelperSlotCallbackI0(AgendaWidget group, AgendaInfo.Available env, int changed) {
        this.group = group;
        this.env = env;
        this.changed = changed;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderWidgetWrapper(this.group, this.env, this.changed, (Composer) p0, (Integer) p1);
    }
}
