/*
 * Two-argument callback that casts its first argument to y0.o_2 and unboxes its second as an int,
 * then calls HandleInvitationFragment.composeMainContentEntry with the bound fragment.
 */
package timetable.dialog;

public final class TimetableDialogSelectCallback implements cn.o_2 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogSelectCallback(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        return HandleInvitationFragment.composeMainContentEntry(this.fragment, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
