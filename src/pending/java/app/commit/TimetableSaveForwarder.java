/*
 * Casts the CountCallback argument to Timetable and returns
 * CalendarFragment.dispatchTimetableChanged for the bound repository; other non-null types throw
 * ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableSaveForwarder implements CountCallback {
    public final CalendarFragment repository;

    public TimetableSaveForwarder(CalendarFragment repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object o) {
        return CalendarFragment.dispatchTimetableChanged(repository, (Timetable) o);
    }
}
