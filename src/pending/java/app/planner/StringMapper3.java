/*
 * Binds a SettingsViewModel and returns SettingsViewModel.readSetting's result for it and the
 * input cast to String.
 */
package app.planner;

import app.functions.CountCallback;

public final class StringMapper3 implements CountCallback {
    public final SettingsViewModel owner;

    public StringMapper3(SettingsViewModel settingsViewModel) {
        this.owner = settingsViewModel;
    }

    @Override
    public final Object invoke(Object key) {
        return SettingsViewModel.readSetting(owner, (String) key);
    }
}
