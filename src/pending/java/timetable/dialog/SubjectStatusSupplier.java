/*
 * Function0 that stores a boolean, a CollaborativeTimetableViewModel.Callback and a fragment, and
 * on invoke passes them to SubjectPickerBottomSheetDialogFragment.shareOrCommitEntry, returning
 * its result.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class SubjectStatusSupplier implements Function0 {
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ CollaborativeTimetableViewModel.Callback callback;
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;

    public /* synthetic */ SubjectStatusSupplier(boolean enabled, CollaborativeTimetableViewModel.Callback callback, SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.enabled = enabled;
        this.callback = callback;
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The parameter order is the boolean, then the callback, then the fragment last, which
        // differs from the constructor convention of the other classes in this package.
        return SubjectPickerBottomSheetDialogFragment.shareOrCommitEntry(this.enabled, this.callback, this.fragment);
    }
}
