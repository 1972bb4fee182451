/*
 * Holds a Layout and, on each three-argument call, casts the values to LazyScope, Composer and
 * Integer and forwards them after the layout to AgendaWidget.callRenderSpacer16.
 */
package hl;

import ao.Layout;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import k5.LazyScope;

import y0.Composer;

public final /* synthetic */ class AgendaHelperCallbackB0 implements TernaryFunction {
    public final /* synthetic */ Layout provider;

    public /* synthetic */ AgendaHelperCallbackB0(Layout provider) {
        this.provider = provider;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaWidget.callRenderSpacer16(this.provider, (LazyScope) p0, (Composer) p1, (Integer) p2);
    }
}
