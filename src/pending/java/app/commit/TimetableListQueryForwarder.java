/*
 * Casts the argument to a raw List and returns CalendarFragment.dispatchSubjectColors for the
 * bound repository; element types are not checked by the cast.
 */
package app.commit;

import app.functions.CountCallback;

import java.util.List;

public final class TimetableListQueryForwarder implements CountCallback {
    public final CalendarFragment repository;

    public TimetableListQueryForwarder(CalendarFragment repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object o) {
        return CalendarFragment.dispatchSubjectColors(repository, (List) o);
    }
}
