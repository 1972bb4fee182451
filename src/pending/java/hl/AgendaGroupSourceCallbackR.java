/*
 * Binds a week widget, available week info, style, state and an int index, then on each
 * two-argument call forwards them with the cast Composer and Integer to
 * AgendaWeekWidget.callRenderWeekSection.
 */
package hl;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import y0.Composer;
import y0.WidgetState;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaGroupSourceCallbackR implements BinaryFunction {
    public final /* synthetic */ AgendaWeekWidget group;
    /**
     * Only the Available variant of AgendaWeekInfo fits here, so the week info must already be
     * narrowed to that case by the caller.
     */
    public final /* synthetic */ AgendaWeekInfo.Available config;
    public final /* synthetic */ WidgetStyle style;
    public final /* synthetic */ WidgetState state;
    public final /* synthetic */ int index;

    public /* synthetic */ AgendaGroupSourceCallbackR(AgendaWeekWidget group, AgendaWeekInfo.Available config,
            WidgetStyle style, WidgetState state, int index) {
        this.group = group;
        this.config = config;
        this.style = style;
        this.state = state;
        this.index = index;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWeekWidget.callRenderWeekSection(this.group, this.config, this.style, this.state, this.index, (Composer) p0, (Integer) p1);
    }
}
