/*
 * Two-argument callback that holds a fragment, a Modifier and two ints, all fixed at construction.
 * On each call it casts its arguments to Composer and Integer. It then forwards the fragment,
 * Modifier, both ints and both arguments, in that order, to invokeMainViewWithModifier and returns
 * the result.
 */
package app.holiday;

import app.functions.BinaryFunction;

import runtime.Composer;

import ui.Modifier;

public final class FragmentFilterAction implements BinaryFunction {
    public final SettingsBottomSheetFragment target;
    public final Modifier adapter;
    public final int startIndex;
    public final int endIndex;

    public FragmentFilterAction(SettingsBottomSheetFragment settingsBottomSheetFragment, Modifier arrayAdapter, int i, int i2) {
        this.target = settingsBottomSheetFragment;
        this.adapter = arrayAdapter;
        this.startIndex = i;
        this.endIndex = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SettingsBottomSheetFragment.invokeMainViewWithModifier(this.target, this.adapter, this.startIndex, this.endIndex, (Composer) obj, (Integer) obj2);
    }
}
