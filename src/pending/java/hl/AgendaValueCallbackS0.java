/*
 * Adapts AgendaValues.renderItemTitle to TernaryFunction by casting the three untyped arguments to
 * GradeItem, Composer and Integer.
 */
package hl;

import app.functions.TernaryFunction;

import p5.GradeItem;

import y0.Composer;

public final /* synthetic */ class AgendaValueCallbackS0 implements TernaryFunction {
    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaValues.renderItemTitle((GradeItem) p0, (Composer) p1, (Integer) p2);
    }
}
