/*
 * Stateless Function0 whose invoke returns whatever
 * SubjectPickerBottomSheetDialogFragment.doNothingEntry returns.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class NewTaskSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectPickerBottomSheetDialogFragment.doNothingEntry();
    }
}
