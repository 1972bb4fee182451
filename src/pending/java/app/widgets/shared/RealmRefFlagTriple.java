/*
 * Binds a CalendarEvent, a boolean, an h5.a_2 value, a Context and an int, then forwards them with
 * three cast arguments to AgendaComponents.showEventViewRow on each invoke.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmRefFlagTriple implements TernaryFunction {
    public final CalendarEvent realm;
    public final boolean enabled;
    public final h5.a_2 listener;
    public final Context context;
    public final int count;

    public RealmRefFlagTriple(CalendarEvent realm, boolean enabled, h5.a_2 listener, Context context, int count) {
        this.realm = realm;
        this.enabled = enabled;
        this.listener = listener;
        this.context = context;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // Here the first argument is cast to p5.b0_2, so a value of any other type throws
        // ClassCastException.
        return AgendaComponents.showEventViewRow(realm, enabled, listener, context, count, (p5.b0_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
