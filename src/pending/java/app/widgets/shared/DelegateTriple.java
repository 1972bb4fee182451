/*
 * A stateless three-argument function that casts each argument in order and returns the result of
 * WidgetComponentsKt.columnContent.
 */
package app.widgets.shared;

import app.functions.TernaryFunction;

public final class DelegateTriple implements TernaryFunction {
    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        return WidgetComponentsKt.columnContent((p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
