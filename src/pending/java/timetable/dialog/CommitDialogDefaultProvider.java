/*
 * Zero-argument callback with no state that returns whatever
 * SubjectPickerBottomSheetDialogFragment.noOpEntry() returns.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitDialogDefaultProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectPickerBottomSheetDialogFragment.noOpEntry();
    }
}
