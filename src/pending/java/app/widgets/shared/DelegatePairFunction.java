/*
 * Holds no state; each invoke casts its two arguments and delegates to
 * WidgetComponentsKt.footerContent.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class DelegatePairFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object composer, Object flag) {
        return WidgetComponentsKt.footerContent((y0.o_2) composer, (Integer) flag);
    }
}
