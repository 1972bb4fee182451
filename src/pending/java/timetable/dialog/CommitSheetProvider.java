/*
 * Zero-argument callback bound to one TimetableInvitationBottomSheet that returns
 * launchInvitationShareHandlerWrapper's result for it.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitSheetProvider implements Function0 {
    /**
     * Fixed at construction, so every invoke targets the same sheet.
     */
    public final TimetableInvitationBottomSheet sheet;

    public CommitSheetProvider(TimetableInvitationBottomSheet timetableInvitationBottomSheet) {
        this.sheet = timetableInvitationBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TimetableInvitationBottomSheet.launchInvitationShareHandlerWrapper(this.sheet);
    }
}
