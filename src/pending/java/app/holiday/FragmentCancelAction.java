/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeCreateSettingsFactory on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentCancelAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentCancelAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeCreateSettingsFactory(this.target);
    }
}
