/*
 * Binds a Context and an int so that a three-argument call can reach
 * AgendaComponents.showDateEmptyLabel.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;

public final class ContextIntKeyTriple implements TernaryFunction {
    public final Context context;
    public final int count;

    public ContextIntKeyTriple(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // The captured values go first, then the three arguments, each cast in order; an argument
        // of the wrong type throws ClassCastException here.
        return AgendaComponents.showDateEmptyLabel(this.context, this.count, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
