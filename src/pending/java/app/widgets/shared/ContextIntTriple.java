/*
 * Binds a Context and an int at construction and passes them into
 * AgendaComponents.showDateEmptyColumn on each three-argument invoke.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;

public final class ContextIntTriple implements TernaryFunction {
    public final Context context;
    public final int count;

    public ContextIntTriple(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // The arguments follow the captured pair, each cast in order; an argument of the wrong
        // type throws ClassCastException.
        return AgendaComponents.showDateEmptyColumn(context, count, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
