/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeCheckFragmentHost on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentDeleteAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentDeleteAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeCheckFragmentHost(this.target);
    }
}
