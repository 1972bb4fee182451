package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call whose invoke returns TimetablePreferenceFragment.showTimePickerAction for the
 * fragment captured at construction.
 */
public final class SettingsLoadSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsLoadSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.showTimePickerAction(settings);
    }
}
