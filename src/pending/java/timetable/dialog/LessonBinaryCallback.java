/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls CollaborativeSubjectCommitBottomSheetDialogFragment.renderOuterContent with the bound
 * fragment.
 */
package timetable.dialog;

public final class LessonBinaryCallback implements cn.o_2 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonBinaryCallback(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // A null second argument throws NullPointerException at intValue(), and the result of
        // renderOuterContent is returned unchanged.
        return CollaborativeSubjectCommitBottomSheetDialogFragment.renderOuterContent(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
