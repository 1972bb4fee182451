/*
 * Zero-argument callback bound to one TimetableInvitationBottomSheet that returns
 * viewModelFactoryWrapper's result for it.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class CommitSheetStateProvider implements Function0 {
    public final TimetableInvitationBottomSheet sheet;

    public CommitSheetStateProvider(TimetableInvitationBottomSheet timetableInvitationBottomSheet) {
        this.sheet = timetableInvitationBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Calls the wrapper again on each invoke, because no result is kept here.
        return TimetableInvitationBottomSheet.viewModelFactoryWrapper(this.sheet);
    }
}
