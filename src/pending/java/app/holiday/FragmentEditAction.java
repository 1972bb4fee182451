/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeOpenExportDialog on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentEditAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentEditAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeOpenExportDialog(this.target);
    }
}
