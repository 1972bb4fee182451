/*
 * Binds a Layout, a j0_2 value and two ints for AgendaComponents.showDateHeader, which it calls
 * with them plus two cast arguments.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import layout.Layout;
import g5.j0_2;

public final class LayoutRealmPairFunction implements BinaryFunction {
    public final Layout layout;
    public final j0_2 realm;
    public final int first;
    public final int second;

    public LayoutRealmPairFunction(Layout layout, j0_2 realm, int first, int second) {
        this.layout = layout;
        this.realm = realm;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // The two ints are passed in constructor order, so swapping them at construction swaps
        // them in this call.
        return AgendaComponents.showDateHeader(layout, realm, first, second, (y0.o_2) composer, (Integer) flag);
    }
}
