/*
 * Captures a Context, a CalendarEvent, a boolean, an h5.a_2 value and an int, then hands them with
 * three cast arguments to AgendaComponents.showEventViewColumn on every invoke.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class ContextRealmFlagTriple implements TernaryFunction {
    public final Context context;
    public final CalendarEvent realm;
    public final boolean enabled;
    public final h5.a_2 listener;
    public final int count;

    public ContextRealmFlagTriple(Context context, CalendarEvent realm, boolean enabled, h5.a_2 listener, int count) {
        this.context = context;
        this.realm = realm;
        this.enabled = enabled;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // Fields are final, so each call passes the boolean and references given at construction;
        // a different state needs a new instance.
        return AgendaComponents.showEventViewColumn(context, realm, enabled, listener, count, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
