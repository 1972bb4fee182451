/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeCreateTimetableFactory on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentRefreshAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentRefreshAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeCreateTimetableFactory(this.target);
    }
}
