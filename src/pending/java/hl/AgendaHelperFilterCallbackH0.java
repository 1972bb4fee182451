/*
 * Binds a flag, an agenda widget, a Context, two Layout values, an entry map, an item list and
 * available agenda info, then on each two-argument call forwards all eight with the cast Composer
 * and Integer to AgendaWidget.callRenderWidgetBody.
 */
package hl;

import android.content.Context;

import ao.Layout;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo;
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import java.util.List;
import java.util.Map;

import y0.Composer;

public final /* synthetic */ class AgendaHelperFilterCallbackH0 implements BinaryFunction {
    /**
     * A primitive copied at construction, so later changes to the caller's variable are not seen.
     */
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ AgendaWidget group;
    public final /* synthetic */ Context context;
    public final /* synthetic */ Layout layout;
    public final /* synthetic */ Map entries;
    public final /* synthetic */ Layout itemLayout;
    public final /* synthetic */ List items;
    public final /* synthetic */ AgendaInfo.Available env;

    /**
     * layout and itemLayout share a type, as do the map and list only by reference; a swapped
     * Layout pair compiles, so keep this order aligned with the forwarding call.
     */
    public /* synthetic */ AgendaHelperFilterCallbackH0(boolean enabled, AgendaWidget group, Context context,
            Layout layout, Map entries, Layout itemLayout, List items, AgendaInfo.Available env) {
        this.enabled = enabled;
        this.group = group;
        this.context = context;
        this.layout = layout;
        this.entries = entries;
        this.itemLayout = itemLayout;
        this.items = items;
        this.env = env;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaWidget.callRenderWidgetBody(this.enabled, this.group, this.context, this.layout, this.entries, this.itemLayout, this.items, this.env, (Composer) p0, (Integer) p1);
    }
}
