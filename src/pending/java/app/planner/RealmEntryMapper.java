/*
 * Maps a CalendarEvent to the value that EventPlannerViewModel.toEventList returns for it.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class RealmEntryMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return EventPlannerViewModel.toEventList((CalendarEvent) obj);
    }
}
