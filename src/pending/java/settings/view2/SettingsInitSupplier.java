package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 bound to a timetable preference fragment. Invoke takes no input and returns
 * TimetablePreferenceFragment.createTimetableFactoryAction for it.
 */
public final class SettingsInitSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsInitSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.createTimetableFactoryAction(settings);
    }
}
