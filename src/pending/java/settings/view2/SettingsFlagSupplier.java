package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that, on each invoke, returns TimetablePreferenceFragment.showDurationPickerAction for
 * the fragment captured when it was built.
 */
public final class SettingsFlagSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsFlagSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.showDurationPickerAction(settings);
    }
}
