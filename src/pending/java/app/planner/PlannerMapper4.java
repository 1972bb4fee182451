/*
 * Binds one CalendarViewModel and passes it, with the input cast to Planner, to
 * CalendarViewModel.holidaysFor on every call.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerMapper4 implements CountCallback {
    public final CalendarViewModel owner;

    public PlannerMapper4(CalendarViewModel calendarViewModel) {
        this.owner = calendarViewModel;
    }

    @Override
    public final Object invoke(Object planner) {
        return CalendarViewModel.holidaysFor(owner, (Planner) planner);
    }
}
