/*
 * Three-argument callback that holds a WeekSelection, a fragment and a g8.c_2 dialog from
 * construction. On invoke it adds a second g8.c_2 cast from the first argument, an unboxed int
 * index and a CharSequence, and passes all six to
 * TimetableSetupSchedulingFragment.onNumberOfWeeksPicked.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SetupSchedulingTripleCallback implements cn.p_2 {
    public final /* synthetic */ selection.WeekSelection selection;
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;
    public final /* synthetic */ g8.c_2 dialog;

    public /* synthetic */ SetupSchedulingTripleCallback(selection.WeekSelection weekSelection, TimetableSetupSchedulingFragment timetableSetupSchedulingFragment, g8.c_2 dialog) {
        this.selection = weekSelection;
        this.fragment = timetableSetupSchedulingFragment;
        this.dialog = dialog;
    }

    @Override // cn.p_2
    public final Object invoke(Object shownDialog, Object index, Object text) {
        // The bound dialog and the dialog received as an argument are both passed, bound one
        // first; a null index throws NullPointerException at intValue().
        return TimetableSetupSchedulingFragment.onNumberOfWeeksPicked(this.selection, this.fragment, this.dialog, (g8.c_2) shownDialog, ((Integer) index).intValue(), (CharSequence) text);
    }
}
