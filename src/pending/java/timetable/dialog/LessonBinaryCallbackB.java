/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls CollaborativeSubjectCommitBottomSheetDialogFragment.renderInnerContent with the bound
 * fragment.
 */
package timetable.dialog;

public final class LessonBinaryCallbackB implements cn.o_2 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonBinaryCallbackB(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // A null or non-Integer second argument fails before renderInnerContent runs, and that
        // method's result is returned as is.
        return CollaborativeSubjectCommitBottomSheetDialogFragment.renderInnerContent(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
