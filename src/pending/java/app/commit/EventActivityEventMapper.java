/*
 * Casts its argument to a CalendarEvent and returns the result of
 * EventActivity.subscribeToEvent$lambda$6 for the held activity and that event. A non-null
 * argument of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.EventActivity;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class EventActivityEventMapper implements CountCallback {
    public final EventActivity activity;

    public EventActivityEventMapper(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return EventActivity.subscribeToEvent$lambda$6(this.activity, (CalendarEvent) obj);
    }
}
