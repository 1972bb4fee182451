/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls SubjectPickerBottomSheetDialogFragment.composeRootContentEntry with the bound
 * fragment.
 */
package timetable.dialog;

public final class TaskCardBinaryCallback implements cn.o_2 {
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;

    public /* synthetic */ TaskCardBinaryCallback(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // A null second argument throws NullPointerException at intValue() before the fragment
        // method runs.
        return SubjectPickerBottomSheetDialogFragment.composeRootContentEntry(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
