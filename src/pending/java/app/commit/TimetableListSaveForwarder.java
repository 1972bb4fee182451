/*
 * CountCallback that casts its argument to a raw List and returns
 * CalendarFragment.dispatchSubjectsChanged for the repository; only List-ness is checked, not
 * elements.
 */
package app.commit;

import app.functions.CountCallback;

import java.util.List;

public final class TimetableListSaveForwarder implements CountCallback {
    public final CalendarFragment repository;

    public TimetableListSaveForwarder(CalendarFragment repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object o) {
        return CalendarFragment.dispatchSubjectsChanged(repository, (List) o);
    }
}
