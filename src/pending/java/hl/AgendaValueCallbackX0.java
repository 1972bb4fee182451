/*
 * Adapts AgendaBindings.composeLazyHeader to TernaryFunction by casting the three untyped
 * arguments to LazyScope, Composer and Integer.
 */
package hl;

import app.functions.TernaryFunction;

import k5.LazyScope;

import y0.Composer;

public final /* synthetic */ class AgendaValueCallbackX0 implements TernaryFunction {
    @Override // app.functions.TernaryFunction
    public final Object invoke(Object p0, Object p1, Object p2) {
        return AgendaBindings.composeLazyHeader((LazyScope) p0, (Composer) p1, (Integer) p2);
    }
}
