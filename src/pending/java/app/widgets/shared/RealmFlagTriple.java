/*
 * Holds a CalendarEvent, a Context, an int and a boolean, and on each three-argument invoke passes
 * them, then the cast arguments, to AgendaComponents.showEventViewDetails.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmFlagTriple implements TernaryFunction {
    public final CalendarEvent realm;
    public final Context context;
    public final int count;
    public final boolean enabled;

    public RealmFlagTriple(CalendarEvent realm, Context context, int count, boolean enabled) {
        this.realm = realm;
        this.context = context;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composer, Object flag, Object descriptor) {
        // The first argument must be a p5.k_2 and the last an Integer, or the casts throw
        // ClassCastException.
        return AgendaComponents.showEventViewDetails(realm, context, count, enabled, (p5.k_2) composer, (y0.o_2) flag, (Integer) descriptor);
    }
}
