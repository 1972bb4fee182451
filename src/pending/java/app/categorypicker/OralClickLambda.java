/*
 * Takes no arguments. Each invoke calls the category picker's static onOralClicked for the
 * fragment held since construction and returns its result.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class OralClickLambda implements Function0 {
    public final CategoryPickerBottomSheetDialogFragment owner;

    public OralClickLambda(final CategoryPickerBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return CategoryPickerBottomSheetDialogFragment.onOralClicked(owner);
    }
}
