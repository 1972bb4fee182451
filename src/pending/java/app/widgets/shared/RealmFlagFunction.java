/*
 * Binds a CalendarEvent, a boolean, an h5.a_2 value and an int for
 * AgendaComponents.showEventCheckbox, which it calls with them and two cast arguments.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmFlagFunction implements BinaryFunction {
    public final CalendarEvent realm;
    public final boolean enabled;
    public final h5.a_2 listener;
    public final int count;

    public RealmFlagFunction(CalendarEvent realm, boolean enabled, h5.a_2 listener, int count) {
        this.realm = realm;
        this.enabled = enabled;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // The captured values keep constructor order, and the cast arguments always come last.
        return AgendaComponents.showEventCheckbox(realm, enabled, listener, count, (y0.o_2) composer, (Integer) flag);
    }
}
