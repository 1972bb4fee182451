/*
 * Stores an int at construction and puts it before the two cast arguments when it calls
 * AgendaComponents.showDateEmptyView.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class IntSecondFunction implements BinaryFunction {
    public final int value;

    public IntSecondFunction(int value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        return AgendaComponents.showDateEmptyView(value, (y0.o_2) composer, (Integer) flag);
    }
}
