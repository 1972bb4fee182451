/*
 * Function0 that calls HandleInvitationFragment.openAccountSettingsEntry on the bound fragment
 * each time invoke runs and returns its result; no state is held beyond the fragment.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class TimetableDialogSupplierD implements Function0 {
    public final /* synthetic */ HandleInvitationFragment fragment;

    public /* synthetic */ TimetableDialogSupplierD(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HandleInvitationFragment.openAccountSettingsEntry(this.fragment);
    }
}
