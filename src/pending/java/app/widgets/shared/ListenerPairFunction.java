/*
 * Binds an h5.a_2 value and an int, then hands them with two cast arguments to
 * GlanceComponentsKt.UnavailableLayoutAt and returns its result.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;

public final class ListenerPairFunction implements BinaryFunction {
    public final h5.a_2 listener;
    public final int count;

    public ListenerPairFunction(h5.a_2 listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        return GlanceComponentsKt.UnavailableLayoutAt(listener, count, (y0.o_2) composer, (Integer) flag);
    }
}
