/*
 * Fixes a style and a Context and, on each three-argument call, forwards them with the values cast
 * to GradeItem, Composer and Integer to AgendaWeekWidget.callRenderWeekItem.
 */
package hl;

import android.content.Context;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget;

import p5.GradeItem;

import y0.Composer;
import y0.WidgetStyle;

public final /* synthetic */ class AgendaEntryContextCallbackK implements TernaryFunction {
    public final /* synthetic */ WidgetStyle style;
    public final /* synthetic */ Context context;

    public /* synthetic */ AgendaEntryContextCallbackK(WidgetStyle style, Context context) {
        this.style = style;
        this.context = context;
    }

    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        // A first argument that is neither null nor a GradeItem throws ClassCastException before
        // the render call is reached.
        return AgendaWeekWidget.callRenderWeekItem(this.style, this.context, (GradeItem) p0, (Composer) p1, (Integer) p2);
    }
}
