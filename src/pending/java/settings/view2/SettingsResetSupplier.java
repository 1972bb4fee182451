package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call bound to a timetable preference fragment. Invoke takes no input and returns
 * TimetablePreferenceFragment.openHolidayManagerScreen for it.
 */
public final class SettingsResetSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsResetSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.openHolidayManagerScreen(settings);
    }
}
