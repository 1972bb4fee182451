/*
 * Captures a CalendarEvent, a boolean, a u5.a_2 value, a Context and an h5.a_2 value, and forwards
 * all of them with two cast arguments to AgendaComponents.showEventCheckboxIcon.
 */
package app.widgets.shared;

import android.content.Context;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmContextFunction implements BinaryFunction {
    public final CalendarEvent realm;
    public final boolean enabled;
    public final u5.a_2 callback;
    public final Context context;
    public final h5.a_2 listener;

    public RealmContextFunction(CalendarEvent realm, boolean enabled, u5.a_2 callback, Context context, h5.a_2 listener) {
        this.realm = realm;
        this.enabled = enabled;
        this.callback = callback;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        // Fields are final, so each call passes the references and boolean given at construction;
        // a different state needs a new instance.
        return AgendaComponents.showEventCheckboxIcon(realm, enabled, callback, context, listener, (y0.o_2) composer, (Integer) flag);
    }
}
