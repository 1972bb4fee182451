/*
 * Binds a SettingsViewModel and, on each call, passes it with the input cast to String to
 * SettingsViewModel.writeSetting, returning that result.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringMapper4 implements CountCallback {
    public final SettingsViewModel owner;

    public StringMapper4(SettingsViewModel settingsViewModel) {
        this.owner = settingsViewModel;
    }

    @Override
    public final Object invoke(Object value) {
        return SettingsViewModel.writeSetting(owner, (String) value);
    }
}
