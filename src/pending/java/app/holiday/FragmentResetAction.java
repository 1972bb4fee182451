/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeOpenShareDialog on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentResetAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentResetAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeOpenShareDialog(this.target);
    }
}
