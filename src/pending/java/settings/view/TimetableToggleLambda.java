/*
 * Captures a SettingsViewModel. Each one-argument call casts its argument to Boolean and passes
 * both to TimetableViewsKt.setEnableSaturday.
 */
package settings.view;

import app.functions.CountCallback;
import app.planner.SettingsViewModel;

public final class TimetableToggleLambda implements CountCallback {
    public final SettingsViewModel state;

    public TimetableToggleLambda(SettingsViewModel state) {
        this.state = state;
    }

    public final Object invoke(Object checked) {
        return TimetableViewsKt.setEnableSaturday(this.state, (Boolean)checked);
    }
}
