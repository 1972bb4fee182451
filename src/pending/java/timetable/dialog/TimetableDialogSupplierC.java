/*
 * Function0 that calls HandleInvitationFragment.showDeclineDialogEntry on the bound fragment each
 * time invoke runs and returns its result; nothing is cached.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class TimetableDialogSupplierC implements Function0 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogSupplierC(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HandleInvitationFragment.showDeclineDialogEntry(this.fragment);
    }
}
