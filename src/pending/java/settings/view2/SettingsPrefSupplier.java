package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 whose invoke returns TimetablePreferenceFragment.showRotationPickerAction for the
 * timetable preference fragment captured at construction.
 */
public final class SettingsPrefSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsPrefSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.showRotationPickerAction(settings);
    }
}
