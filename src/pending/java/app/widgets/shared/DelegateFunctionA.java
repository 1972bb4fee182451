/*
 * A stateless two-argument function that casts its arguments and forwards them to
 * WidgetComponentsKt.headerContent.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class DelegateFunctionA implements BinaryFunction {
    @Override
    public final Object invoke(Object composer, Object flag) {
        return WidgetComponentsKt.headerContent((y0.o_2) composer, (Integer) flag);
    }
}
