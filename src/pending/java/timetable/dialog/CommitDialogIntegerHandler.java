/*
 * Two-argument callback that pairs a captured SubjectPickerBottomSheetDialogFragment with each
 * call's arguments and delegates to composeMainContentEntry.
 */
package timetable.dialog;

public final class CommitDialogIntegerHandler implements cn.o_2 {
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogIntegerHandler(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer, because a null or another type fails the
        // unboxing cast here.
        return SubjectPickerBottomSheetDialogFragment.composeMainContentEntry(this.fragment, (y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
