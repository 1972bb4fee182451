/*
 * Two-argument callback holding a fragment and an int fixed at construction. It passes both, ahead
 * of each call's own arguments, to mainViewEntry.
 */
package timetable.dialog;

public final class CommitDialogPositionHandler implements cn.o_2 {
    public final SubjectPickerBottomSheetDialogFragment fragment;
    /**
     * Captured once and reused unchanged on every invoke, unlike the per-call int that is unboxed
     * from the second argument.
     */
    public final int changed;

    public CommitDialogPositionHandler(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, int i) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SubjectPickerBottomSheetDialogFragment.mainViewEntry(this.fragment, this.changed, (y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
