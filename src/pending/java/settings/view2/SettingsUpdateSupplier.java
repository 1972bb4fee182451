package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call whose invoke returns TimetablePreferenceFragment.showStartOfWeekPickerAction for
 * the timetable preference fragment captured at construction.
 */
public final class SettingsUpdateSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsUpdateSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.showStartOfWeekPickerAction(settings);
    }
}
