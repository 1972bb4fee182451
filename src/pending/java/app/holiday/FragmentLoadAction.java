/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeOpenHolidayManager on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentLoadAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentLoadAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeOpenHolidayManager(this.target);
    }
}
