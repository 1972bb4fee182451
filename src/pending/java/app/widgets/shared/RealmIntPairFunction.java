/*
 * Captures a CalendarEvent and two ints and forwards them with two cast arguments to
 * AgendaComponents.showEventContentBar, returning its result.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmIntPairFunction implements BinaryFunction {
    public final CalendarEvent realm;
    public final int first;
    public final int second;

    public RealmIntPairFunction(CalendarEvent realm, int first, int second) {
        this.realm = realm;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // The ints keep constructor order, so swapping them at construction swaps them here.
        return AgendaComponents.showEventContentBar(realm, first, second, (y0.o_2) composer, (Integer) flag);
    }
}
