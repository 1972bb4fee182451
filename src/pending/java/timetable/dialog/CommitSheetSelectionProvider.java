/*
 * Zero-argument callback bound to one TimetableInvitationBottomSheet that returns
 * launchInvitationSendHandlerWrapper's result for it.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitSheetSelectionProvider implements Function0 {
    /**
     * Fixed at construction, so repeated invokes always reach this same sheet.
     */
    public final TimetableInvitationBottomSheet sheet;

    public CommitSheetSelectionProvider(TimetableInvitationBottomSheet timetableInvitationBottomSheet) {
        this.sheet = timetableInvitationBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TimetableInvitationBottomSheet.launchInvitationSendHandlerWrapper(this.sheet);
    }
}
