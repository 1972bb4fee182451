package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 whose invoke returns TimetablePreferenceFragment.setupChildFragmentManagerAction for
 * the fragment it was built with. Nothing runs until invoke is called.
 */
public final class SettingsStateSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;

    public SettingsStateSupplier(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.setupChildFragmentManagerAction(settings);
    }
}
