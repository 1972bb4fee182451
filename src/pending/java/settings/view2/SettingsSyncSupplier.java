package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 over a timetable preference fragment. Each invoke returns
 * TimetablePreferenceFragment.launchActivityPickAction for it.
 */
public final class SettingsSyncSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsSyncSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.launchActivityPickAction(settings);
    }
}
