/*
 * Casts its argument to a CalendarEvent and returns the result of
 * EventFragment.subscribeToEvent$lambda$0 for the held fragment and that event. A non-null
 * argument of another type throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.EventFragment;
import zalbevik.android.gradehelper.realm.CalendarEvent;

import app.functions.CountCallback;

public final class EventMapper implements CountCallback {
    public final EventFragment fragment;

    public EventMapper(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return EventFragment.subscribeToEvent$lambda$0(this.fragment, (CalendarEvent) obj);
    }
}
