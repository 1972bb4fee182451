/*
 * Takes no arguments. Each invoke calls the category picker's static onPracticalClicked for the
 * fragment held since construction and returns its result.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class PracticalClickLambda implements Function0 {
    public final CategoryPickerBottomSheetDialogFragment owner;

    public PracticalClickLambda(final CategoryPickerBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return CategoryPickerBottomSheetDialogFragment.onPracticalClicked(owner);
    }
}
