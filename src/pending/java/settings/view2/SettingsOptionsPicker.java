package settings.view2;

import app.planner.SettingsViewModel;

import app.settings.callbacks.PreferencesHelper;

/**
 * Three-argument callback that holds an array of PreferencesHelper.PickerOption and a
 * SettingsViewModel. Invoke casts its arguments to g8.c_2, Integer and CharSequence and returns
 * SettingsPickers.optionsPicker for all five values.
 */
public final class SettingsOptionsPicker implements cn.p_2 {
    public final PreferencesHelper.PickerOption[] options;
    public final SettingsViewModel picker;

    public SettingsOptionsPicker(PreferencesHelper.PickerOption[] options, SettingsViewModel picker) {
        this.options = options;
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return TimetablePreferenceFragment.SettingsPickers.optionsPicker(options, picker, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
