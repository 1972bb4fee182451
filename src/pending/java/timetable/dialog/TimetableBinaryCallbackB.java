/*
 * Two-argument callback that carries five values fixed at construction: the fragment, a boolean, a
 * raw subject List, a CollaborativeTimetableViewModel.Callback and an int. On invoke it appends
 * the first argument cast to y0.o_2 and the second unboxed as int, then passes all seven to
 * SubjectPickerBottomSheetDialogFragment.subjectListEntry.
 */
package timetable.dialog;

import java.util.List;

public final class TimetableBinaryCallbackB implements cn.o_2 {
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;
    public final /* synthetic */ boolean enabled;
    /**
     * Only the list reference is stored here; contents changed elsewhere after construction are
     * what subjectListEntry will see.
     */
    public final /* synthetic */ List subjects;
    public final /* synthetic */ CollaborativeTimetableViewModel.Callback callback;
    public final /* synthetic */ int changed;

    public /* synthetic */ TimetableBinaryCallbackB(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, boolean enabled, List subjects, CollaborativeTimetableViewModel.Callback callback, int changed) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.enabled = enabled;
        this.subjects = subjects;
        this.callback = callback;
        this.changed = changed;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // Two ints reach subjectListEntry: the captured changed value comes first, then the value
        // unboxed from the second argument, and both have the same type, so their order must be
        // kept.
        return SubjectPickerBottomSheetDialogFragment.subjectListEntry(this.fragment, this.enabled, this.subjects, this.callback, this.changed, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
