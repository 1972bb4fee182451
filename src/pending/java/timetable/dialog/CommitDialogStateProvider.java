/*
 * Zero-argument callback that returns createTimetableViewModelFactoryEntry for the captured
 * SubjectPickerBottomSheetDialogFragment.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitDialogStateProvider implements Function0 {
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogStateProvider(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Calls the entry afresh on each invoke, because this class stores nothing between calls.
        return SubjectPickerBottomSheetDialogFragment.createTimetableViewModelFactoryEntry(this.fragment);
    }
}
