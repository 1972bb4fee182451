/*
 * A stateless two-argument function that casts both arguments and returns the result of
 * WidgetComponentsKt.bodyContent.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class DelegateFunctionB implements BinaryFunction {
    @Override
    public final Object invoke(Object composer, Object flag) {
        return WidgetComponentsKt.bodyContent((y0.o_2) composer, (Integer) flag);
    }
}
