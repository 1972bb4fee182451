/*
 * Holds a week widget and an int index and forwards both, with the cast Composer and Integer, to
 * AgendaWeekWidget.callRenderWeekTitle; the index is copied at construction, so one instance
 * always passes the same value.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import y0.Composer;

public final /* synthetic */ class AgendaGroupIndexCallbackP implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;
    public final /* synthetic */ int index;

    public /* synthetic */ AgendaGroupIndexCallbackP(AgendaWeekWidget group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWeekWidget.callRenderWeekTitle(this.group, this.index, (Composer) p0, (Integer) p1);
    }
}
