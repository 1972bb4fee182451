/*
 * Zero-argument callback bound to one SubjectPickerBottomSheetDialogFragment. Each invoke passes
 * that fragment to the static setLocalModeEntry and returns the result unchanged.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitDialogEntriesProvider implements Function0 {
    /**
     * Set once in the constructor, so every invoke acts on this same fragment instance.
     */
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogEntriesProvider(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectPickerBottomSheetDialogFragment.setLocalModeEntry(this.fragment);
    }
}
