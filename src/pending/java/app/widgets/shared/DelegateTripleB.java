/*
 * Holds no state and forwards its three cast arguments to WidgetComponentsKt.rowContent, casting
 * the first to p5.b0_2.
 */
package app.widgets.shared;

import app.functions.TernaryFunction;

public final class DelegateTripleB implements TernaryFunction {
    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        return WidgetComponentsKt.rowContent((p5.b0_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
