package settings.view2;

import app.planner.SettingsViewModel;

/**
 * Three-argument callback bound to a SettingsViewModel. Invoke casts its arguments to g8.c_2,
 * Integer and CharSequence and returns SettingsPickers.pickerDialog for them.
 */
public final class SettingsPickerHandler implements cn.p_2 {
    public final SettingsViewModel picker;

    public SettingsPickerHandler(SettingsViewModel picker) {
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return TimetablePreferenceFragment.SettingsPickers.pickerDialog(picker, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
