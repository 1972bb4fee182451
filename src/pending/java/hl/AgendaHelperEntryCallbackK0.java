/*
 * Binds an agenda widget, two Layout values, an entry map, an item list and available agenda info,
 * then on each three-argument call forwards them with the values cast to SchoolPeriod, Composer
 * and Integer to AgendaWidget.callRenderColumnBody.
 */
package hl;

import ao.Layout;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import java.util.List;
import java.util.Map;

import p5.SchoolPeriod;

import y0.Composer;

public final /* synthetic */ class AgendaHelperEntryCallbackK0 implements TernaryFunction {
    public final /* synthetic */ AgendaWidget group;
    public final /* synthetic */ Layout layout;
    public final /* synthetic */ Map entries;
    public final /* synthetic */ Layout itemLayout;
    public final /* synthetic */ List items;
    public final /* synthetic */ AgendaInfo.Available env;

    /**
     * layout and itemLayout are both Layout, so swapping them at a call site compiles; their order
     * must match the forwarding call.
     */
    public /* synthetic */ AgendaHelperEntryCallbackK0(AgendaWidget group, Layout layout, Map entries, Layout itemLayout,
            List items, AgendaInfo.Available env) {
        this.group = group;
        this.layout = layout;
        this.entries = entries;
        this.itemLayout = itemLayout;
        this.items = items;
        this.env = env;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaWidget.callRenderColumnBody(this.group, this.layout, this.entries, this.itemLayout, this.items, this.env, (SchoolPeriod) p0, (Composer) p1, (Integer) p2);
    }
}
