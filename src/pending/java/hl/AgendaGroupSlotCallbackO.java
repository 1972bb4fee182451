/*
 * Holds a week widget, style and state and forwards them, with the cast Composer and Integer, to
 * AgendaWeekWidget.callRenderWeekSummary on each two-argument call.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import y0.Composer;
import y0.WidgetState;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaGroupSlotCallbackO implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;
    public final /* synthetic */ WidgetStyle style;
    public final /* synthetic */ WidgetState state;

    public /* synthetic */ AgendaGroupSlotCallbackO(AgendaWeekWidget group, WidgetStyle style, WidgetState state) {
        this.group = group;
        this.style = style;
        this.state = state;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        // The three captured values are fixed per instance; a change of style or state needs a new
        // callback.
        return AgendaWeekWidget.callRenderWeekSummary(this.group, this.style, this.state, (Composer) p0, (Integer) p1);
    }
}
