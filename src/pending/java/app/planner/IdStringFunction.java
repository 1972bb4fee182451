/*
 * Callback bound to a TimetableSetupViewModel. It casts each input to String and returns the
 * static holidaysForPlanner result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class IdStringFunction implements CountCallback {
    public final TimetableSetupViewModel owner;

    public IdStringFunction(TimetableSetupViewModel timetableSetupViewModel) {
        this.owner = timetableSetupViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableSetupViewModel.holidaysForPlanner(this.owner, (String) obj);
    }
}
