package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 over a timetable preference fragment. Each invoke returns
 * TimetablePreferenceFragment.createSettingsFactoryProvider for it, so the work happens only when
 * invoked.
 */
public final class SettingsDetailSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsDetailSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.createSettingsFactoryProvider(settings);
    }
}
