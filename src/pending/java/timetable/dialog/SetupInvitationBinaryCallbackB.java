/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls TimetableSetupInvitationFragment.runSheetContent with the bound fragment.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

public final class SetupInvitationBinaryCallbackB implements cn.o_2 {
    public final /* synthetic */ TimetableSetupInvitationFragment fragment;

    public /* synthetic */ SetupInvitationBinaryCallbackB(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // A null or non-Integer second argument fails here, before runSheetContent is reached.
        return TimetableSetupInvitationFragment.runSheetContent(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
