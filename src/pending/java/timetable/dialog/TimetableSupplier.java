/*
 * No-argument callback bound to a HandleInvitationFragment; invoke returns whatever the static
 * dismissDialogCallback produces for that fragment.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class TimetableSupplier implements Function0 {
    public final HandleInvitationFragment fragment;

    public TimetableSupplier(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override
    public final Object invoke() {
        return HandleInvitationFragment.dismissDialogCallback(fragment);
    }
}
