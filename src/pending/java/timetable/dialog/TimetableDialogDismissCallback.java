/*
 * Callback that casts its argument to android.app.Dialog and passes it, with the bound fragment,
 * to HandleInvitationFragment.confirmDeclineEntry, returning that method's result.
 */
package timetable.dialog;

import android.app.Dialog;

public final class TimetableDialogDismissCallback implements cn.k_2 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogDismissCallback(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object dialog) {
        return HandleInvitationFragment.confirmDeclineEntry(this.fragment, (Dialog) dialog);
    }
}
