/*
 * Function0 that calls HandleInvitationFragment.dismissDialogEntry on the bound fragment each time
 * invoke runs and returns its result; nothing runs at construction.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class TimetableDialogSupplier implements Function0 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogSupplier(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HandleInvitationFragment.dismissDialogEntry(this.fragment);
    }
}
