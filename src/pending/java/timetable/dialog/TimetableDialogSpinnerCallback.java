/*
 * Two-argument callback holding a fragment, a SpinnerOption and an int from construction. Invoke
 * passes these three, plus the first argument cast to y0.o_2 and the second unboxed as int, to
 * HandleInvitationFragment.renderInvalidInvitationEntry.
 */
package timetable.dialog;

import firestore.schema.providers.SpinnerOption;

public final class TimetableDialogSpinnerCallback implements cn.o_2 {
    public final /* synthetic */ HandleInvitationFragment fragment;
    public final /* synthetic */ SpinnerOption option;
    public final /* synthetic */ int changed;

    public /* synthetic */ TimetableDialogSpinnerCallback(HandleInvitationFragment handleInvitationFragment, SpinnerOption spinnerOption, int changed) {
        this.fragment = handleInvitationFragment;
        this.option = spinnerOption;
        this.changed = changed;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // The option and changed value are reused unchanged on every invoke, and only the two call
        // arguments vary between calls.
        return HandleInvitationFragment.renderInvalidInvitationEntry(this.fragment, this.option, this.changed, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
