/*
 * Zero-argument callback bound to one TimetableInvitationBottomSheet that returns
 * launchInvitationLinkHandlerWrapper's result for it.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitSheetCountProvider implements Function0 {
    /**
     * The sheet that every invoke acts on, set once in the constructor.
     */
    public final TimetableInvitationBottomSheet sheet;

    public CommitSheetCountProvider(TimetableInvitationBottomSheet timetableInvitationBottomSheet) {
        this.sheet = timetableInvitationBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TimetableInvitationBottomSheet.launchInvitationLinkHandlerWrapper(this.sheet);
    }
}
