/*
 * No-argument callback bound to one SettingsBottomSheetFragment. Each call runs
 * invokeOpenImportDialog on that fragment and returns its result.
 */
package app.holiday;

import kotlin.jvm.functions.Function0;

public final class FragmentSaveAction implements Function0 {
    public final SettingsBottomSheetFragment target;

    public FragmentSaveAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeOpenImportDialog(this.target);
    }
}
