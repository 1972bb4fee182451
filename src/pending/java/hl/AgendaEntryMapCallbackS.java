/*
 * Captures an entry map and a WidgetState and, given one argument cast to ScrollScope, forwards
 * all three to AgendaWeekWidget.callRenderWeekGroupMap and returns its result.
 */
package hl;

import java.util.Map;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import k5.ScrollScope;

import y0.WidgetState;

public final /* synthetic */ class AgendaEntryMapCallbackS implements CountCallback {
    /**
     * Held by reference, so each call sees the map's contents at call time, not as they were at
     * construction.
     */
    public final /* synthetic */ Map entries;
    public final /* synthetic */ WidgetState state;

    public /* synthetic */ AgendaEntryMapCallbackS(Map entries, WidgetState state) {
        this.entries = entries;
        this.state = state;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object p0) {
        return AgendaWeekWidget.callRenderWeekGroupMap(this.entries, this.state, (ScrollScope) p0);
    }
}
