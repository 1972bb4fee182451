/*
 * Captures a SettingsViewModel. Each one-argument call casts its argument to Boolean and passes
 * both to TimetableViewsKt.setShowClassrooms.
 */
package settings.view;

import app.functions.CountCallback;
import app.planner.SettingsViewModel;

public final class TimetableBoolLambda implements CountCallback {
    public final SettingsViewModel state;

    public TimetableBoolLambda(SettingsViewModel state) {
        this.state = state;
    }

    public final Object invoke(Object checked) {
        return TimetableViewsKt.setShowClassrooms(this.state, (Boolean)checked);
    }
}
