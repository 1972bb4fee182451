/*
 * Binds one int and, on each two-argument invoke, passes it ahead of the cast arguments to
 * AgendaComponents.showEventDivider.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class IntFunction implements BinaryFunction {
    public final int value;

    public IntFunction(int value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        return AgendaComponents.showEventDivider(value, (y0.o_2) composer, (Integer) flag);
    }
}
