/*
 * Zero-argument callback bound to one SubjectPickerBottomSheetDialogFragment that returns
 * pickerFactoryEntry's result for it.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitDialogProvider implements Function0 {
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogProvider(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The static entry runs again on each invoke, because this class keeps no result between
        // calls.
        return SubjectPickerBottomSheetDialogFragment.pickerFactoryEntry(this.fragment);
    }
}
