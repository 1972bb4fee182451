/*
 * Two-argument callback for a HandleInvitationFragment that passes the fragment, a fixed int and
 * the call's arguments to renderSignInEntry.
 */
package timetable.dialog;

public final class CommitSheetPositionKeyHandler implements cn.o_2 {
    public final HandleInvitationFragment fragment;
    public final int changed;

    public CommitSheetPositionKeyHandler(HandleInvitationFragment handleInvitationFragment, int i) {
        this.fragment = handleInvitationFragment;
        // Stored once, so each invoke reuses the value given to the constructor.
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return HandleInvitationFragment.renderSignInEntry(this.fragment, this.changed, (y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
