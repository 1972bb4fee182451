/*
 * Stores a CalendarEvent, an h5.a_2 value and an int, and each two-argument invoke hands them plus
 * the cast arguments to AgendaComponents.showEventView.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmRefFunction implements BinaryFunction {
    public final CalendarEvent realm;
    public final h5.a_2 listener;
    public final int count;

    public RealmRefFunction(CalendarEvent realm, h5.a_2 listener, int count) {
        this.realm = realm;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // Nothing is checked here, so the captured values reach showEventView as given, null
        // included.
        return AgendaComponents.showEventView(realm, listener, count, (y0.o_2) composer, (Integer) flag);
    }
}
