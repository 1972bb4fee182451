/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeAttachFragmentManager on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentCreateAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentCreateAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeAttachFragmentManager(this.target);
    }
}
