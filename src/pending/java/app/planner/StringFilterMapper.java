/*
 * Binds a HolidayViewModel and returns HolidayViewModel.getPlannerById's result for that view
 * model and the input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringFilterMapper implements CountCallback {
    public final HolidayViewModel owner;

    public StringFilterMapper(HolidayViewModel holidayViewModel) {
        this.owner = holidayViewModel;
    }

    @Override
    public final Object invoke(Object plannerId) {
        return HolidayViewModel.getPlannerById(owner, (String) plannerId);
    }
}
