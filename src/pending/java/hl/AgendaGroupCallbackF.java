/*
 * Holds a week widget and forwards it, with the cast Composer and Integer, to
 * AgendaWeekWidget.callRenderWeekHeader on each two-argument call.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import y0.Composer;

public final /* synthetic */ class AgendaGroupCallbackF implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;

    public /* synthetic */ AgendaGroupCallbackF(AgendaWeekWidget group) {
        this.group = group;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWeekWidget.callRenderWeekHeader(this.group, (Composer) p0, (Integer) p1);
    }
}
