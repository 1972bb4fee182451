/*
 * Two-argument callback holding a fragment and an int from construction; invoke passes both, plus
 * the first argument cast to y0.o_2 and the second unboxed as int, to
 * HandleInvitationFragment.renderMainEntry.
 */
package timetable.dialog;

public final class TimetableDialogIntCallback implements cn.o_2 {
    public final /* synthetic */ HandleInvitationFragment fragment;
    public final /* synthetic */ int changed;

    public /* synthetic */ TimetableDialogIntCallback(HandleInvitationFragment handleInvitationFragment, int changed) {
        this.fragment = handleInvitationFragment;
        this.changed = changed;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // The captured int comes before the composer argument, while the unboxed second argument
        // comes last.
        return HandleInvitationFragment.renderMainEntry(this.fragment, this.changed, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
