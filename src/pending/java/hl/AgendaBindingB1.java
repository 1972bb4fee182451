/*
 * Adapts AgendaBindings.composeHeader to BinaryFunction by casting the two untyped arguments to
 * Composer and Integer.
 */
package hl;

import app.functions.BinaryFunction;

import y0.Composer;

public final /* synthetic */ class AgendaBindingB1 implements BinaryFunction {
    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaBindings.composeHeader((Composer) p0, (Integer) p1);
    }
}
