/*
 * Captures a SettingsViewModel. Each one-argument call casts its argument to Boolean and passes
 * both to TimetableViewsKt.setEnableSunday.
 */
package settings.view;

import app.functions.CountCallback;
import app.planner.SettingsViewModel;

public final class TimetableFlipLambda implements CountCallback {
    public final SettingsViewModel state;

    public TimetableFlipLambda(SettingsViewModel state) {
        this.state = state;
    }

    public final Object invoke(Object checked) {
        return TimetableViewsKt.setEnableSunday(this.state, (Boolean)checked);
    }
}
