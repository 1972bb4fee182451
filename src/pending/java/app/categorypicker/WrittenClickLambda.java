/*
 * Takes no arguments. Each invoke calls the category picker's static onWrittenClicked for the
 * fragment held since construction and returns its result.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class WrittenClickLambda implements Function0 {
    public final CategoryPickerBottomSheetDialogFragment owner;

    public WrittenClickLambda(final CategoryPickerBottomSheetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return CategoryPickerBottomSheetDialogFragment.onWrittenClicked(owner);
    }
}
