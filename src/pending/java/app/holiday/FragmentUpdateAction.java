/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeOpenBackupDialog on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentUpdateAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentUpdateAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeOpenBackupDialog(this.target);
    }
}
