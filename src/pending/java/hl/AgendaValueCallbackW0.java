/*
 * Adapts AgendaBindings.composeFooter to BinaryFunction by casting the two untyped arguments to
 * Composer and Integer.
 */
package hl;

import app.functions.BinaryFunction;

import y0.Composer;

public final /* synthetic */ class AgendaValueCallbackW0 implements BinaryFunction {
    @Override // app.functions.BinaryFunction
    public final Object invoke(Object p0, Object p1) {
        return AgendaBindings.composeFooter((Composer) p0, (Integer) p1);
    }
}
