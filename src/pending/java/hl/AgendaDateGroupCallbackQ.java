/*
 * Packages eight values that describe one week view (date, week widget, style, available week
 * info, state, context, a flag and an entry map) so that a three-argument callback can hand them
 * to AgendaWeekWidget.callRenderWeekBody. The call-time values are cast to SchoolPeriod, Composer
 * and Integer and appended after the captured ones.
 */
package hl;

import android.content.Context;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import j$.time.LocalDate;

import java.util.Map;

import p5.SchoolPeriod;

import y0.Composer;
import y0.WidgetState;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaDateGroupCallbackQ implements TernaryFunction {
    public final /* synthetic */ LocalDate date;
    public final /* synthetic */ AgendaWeekWidget group;
    public final /* synthetic */ WidgetStyle style;
    public final /* synthetic */ AgendaWeekInfo.Available config;
    public final /* synthetic */ WidgetState state;
    public final /* synthetic */ Context context;
    public final /* synthetic */ boolean enabled;
    /**
     * Stored by reference, so entries added to or removed from this map after construction are
     * seen by later calls.
     */
    public final /* synthetic */ Map entries;

    /**
     * Each parameter goes to the field of the same name; this eight-value order must stay in step
     * with the forwarding call below.
     */
    public /* synthetic */ AgendaDateGroupCallbackQ(LocalDate date, AgendaWeekWidget group, WidgetStyle style,
            AgendaWeekInfo.Available config, WidgetState state, Context context, boolean enabled, Map entries) {
        this.date = date;
        this.group = group;
        this.style = style;
        this.config = config;
        this.state = state;
        this.context = context;
        this.enabled = enabled;
        this.entries = entries;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaWeekWidget.callRenderWeekBody(this.date, this.group, this.style, this.config, this.state, this.context, this.enabled, this.entries, (SchoolPeriod) p0, (Composer) p1, (Integer) p2);
    }
}
