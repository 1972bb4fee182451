/*
 * Two-argument callback holding a fragment, a SpinnerOption and an int from construction. Invoke
 * passes these three, plus the first argument cast to y0.o_2 and the second unboxed as int, to
 * HandleInvitationFragment.renderHandleInvitationEntry.
 */
package timetable.dialog;

import firestore.schema.providers.SpinnerOption;

public final class TimetableDialogSelectCallbackB implements cn.o_2 {
    public final /* synthetic */ HandleInvitationFragment fragment;
    public final /* synthetic */ SpinnerOption option;
    public final /* synthetic */ int changed;

    public /* synthetic */ TimetableDialogSelectCallbackB(HandleInvitationFragment handleInvitationFragment, SpinnerOption spinnerOption, int changed) {
        this.fragment = handleInvitationFragment;
        this.option = spinnerOption;
        this.changed = changed;
    }

    @Override // cn.o_2
    public final Object invoke(Object composer, Object force) {
        // The option and changed value are fixed per instance, so a different option needs a new
        // callback; a null second argument throws NullPointerException at intValue().
        return HandleInvitationFragment.renderHandleInvitationEntry(this.fragment, this.option, this.changed, (y0.o_2) composer, ((Integer) force).intValue());
    }
}
