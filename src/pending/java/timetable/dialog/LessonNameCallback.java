/*
 * Callback bound to a y0.h2_2 state object, with no fragment held, that casts its argument to
 * String and passes both to CollaborativeSubjectCommitBottomSheetDialogFragment.onTextChanged.
 */
package timetable.dialog;

public final class LessonNameCallback implements cn.k_2 {
    public final /* synthetic */ y0.h2_2 state;

    public /* synthetic */ LessonNameCallback(y0.h2_2 state) {
        this.state = state;
    }

    @Override // cn.k_2
    public final Object invoke(Object text) {
        return CollaborativeSubjectCommitBottomSheetDialogFragment.onTextChanged(this.state, (String) text);
    }
}
