/*
 * Stores one h5.a_2 value and, on each three-argument invoke, forwards it with the cast arguments
 * to GlanceComponentsKt.AppWidgetUnavailableColumn.
 */
package app.widgets.shared;

import app.functions.TernaryFunction;

public final class ListenerTriple implements TernaryFunction {
    public final h5.a_2 listener;

    public ListenerTriple(h5.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        return GlanceComponentsKt.AppWidgetUnavailableColumn(this.listener, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
