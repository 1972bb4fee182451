/*
 * Zero-argument callback bound to one SubjectPickerBottomSheetDialogFragment that returns
 * setSharedModeEntry's result for it on each invoke.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitDialogSelectionProvider implements Function0 {
    /**
     * Fixed at construction, so repeated invokes always target this fragment.
     */
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogSelectionProvider(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectPickerBottomSheetDialogFragment.setSharedModeEntry(this.fragment);
    }
}
