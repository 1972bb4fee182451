/*
 * Two-argument callback bound to one SettingsBottomSheetFragment. It casts its arguments to
 * Composer and Integer, passes them with the fragment to invokeRenderContent and returns the
 * result. A wrongly typed argument throws ClassCastException.
 */
package app.holiday;

import app.functions.BinaryFunction;

import runtime.Composer;

public final class FragmentCompareAction implements BinaryFunction {
    public final SettingsBottomSheetFragment target;

    public FragmentCompareAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SettingsBottomSheetFragment.invokeRenderContent(this.target, (Composer) obj, (Integer) obj2);
    }
}
