/*
 * Holds a Context and, on each three-argument call, casts the values to GradeItem, Composer and
 * Integer and forwards them after the context to AgendaWidget.callRenderReloadAndAddButtons.
 */
package hl;

import android.content.Context;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget;

import p5.GradeItem;

import y0.Composer;

public final /* synthetic */ class AgendaContextCallbackD0 implements TernaryFunction {
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaContextCallbackD0(Context context) {
        this.context = context;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        // A first argument that is neither null nor a GradeItem throws ClassCastException here.
        return AgendaWidget.callRenderReloadAndAddButtons(this.context, (GradeItem) p0, (Composer) p1, (Integer) p2);
    }
}
