/*
 * Casts the CountCallback argument to CalendarEvent and returns
 * CalendarFragment.dispatchEventClicked for the repository; other non-null types throw
 * ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class TimetableRealmForwarder implements CountCallback {
    public final CalendarFragment repository;

    public TimetableRealmForwarder(CalendarFragment repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object o) {
        return CalendarFragment.dispatchEventClicked(repository, (CalendarEvent) o);
    }
}
