/*
 * Two-argument callback that also carries an int fixed at construction. On invoke it passes the
 * bound fragment, that int, the first argument cast to y0.o_2 and the second unboxed as int to
 * renderMainViewWrapper.
 */
package timetable.dialog;

public final class LessonSelectCallback implements cn.o_2 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;
    /**
     * This value is captured once and reused on every invoke, regardless of the int that arrives
     * as the second argument.
     */
    public final /* synthetic */ int changed;

    public /* synthetic */ LessonSelectCallback(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment, int changed) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
        this.changed = changed;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        return CollaborativeSubjectCommitBottomSheetDialogFragment.renderMainViewWrapper(this.fragment, this.changed, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
