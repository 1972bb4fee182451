/*
 * Zero-argument callback bound to a HandleInvitationFragment. Each invoke returns that fragment's
 * createViewModelFactoryEntry result.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitSheetOwnerProvider implements Function0 {
    public final HandleInvitationFragment fragment;

    public CommitSheetOwnerProvider(HandleInvitationFragment handleInvitationFragment) {
        this.fragment = handleInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Runs the static entry on every call, because nothing is cached here.
        return HandleInvitationFragment.createViewModelFactoryEntry(this.fragment);
    }
}
