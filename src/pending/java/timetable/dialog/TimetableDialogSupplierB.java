/*
 * Function0 that calls HandleInvitationFragment.acceptInvitationEntry on the bound fragment each
 * time invoke runs and returns its result; repeated invokes call it again.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class TimetableDialogSupplierB implements Function0 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogSupplierB(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HandleInvitationFragment.acceptInvitationEntry(this.fragment);
    }
}
