/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls TimetableSetupInvitationFragment.runContentOne with the bound fragment.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

public final class SetupInvitationBinaryCallback implements cn.o_2 {
    public final /* synthetic */ TimetableSetupInvitationFragment fragment;

    public /* synthetic */ SetupInvitationBinaryCallback(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // A null second argument throws NullPointerException at intValue() before runContentOne is
        // reached.
        return TimetableSetupInvitationFragment.runContentOne(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
