/*
 * Two-argument callback that forwards a captured TimetableInvitationBottomSheet and the call's two
 * arguments to innerContentWrapper, with the second argument unboxed to int.
 */
package timetable.dialog;

public final class CommitSheetIndexHandler implements cn.o_2 {
    public final TimetableInvitationBottomSheet sheet;

    public CommitSheetIndexHandler(TimetableInvitationBottomSheet timetableInvitationBottomSheet) {
        this.sheet = timetableInvitationBottomSheet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return TimetableInvitationBottomSheet.innerContentWrapper(this.sheet, (y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
