/*
 * Keeps the CalendarViewModel passed to its constructor and hands it to
 * CalendarViewModel.dayHolidaysOf on each call, with the input cast to
 * CalendarViewModel.PlannerWithSelectedDate.
 */
package app.planner;

import app.functions.CountCallback;

public final class ItemMapper implements CountCallback {
    public final CalendarViewModel owner;

    public ItemMapper(CalendarViewModel calendarViewModel) {
        this.owner = calendarViewModel;
    }

    @Override
    public final Object invoke(Object plannerWithSelectedDate) {
        return CalendarViewModel.dayHolidaysOf(owner, (CalendarViewModel.PlannerWithSelectedDate) plannerWithSelectedDate);
    }
}
