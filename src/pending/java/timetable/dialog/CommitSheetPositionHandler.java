/*
 * Two-argument callback that carries a TimetableInvitationBottomSheet and a fixed int and hands
 * both, followed by the call's arguments, to mainViewWrapper.
 */
package timetable.dialog;

public final class CommitSheetPositionHandler implements cn.o_2 {
    public final TimetableInvitationBottomSheet sheet;
    /**
     * Captured at construction and passed unchanged on every invoke, separate from the per-call
     * int.
     */
    public final int changed;

    public CommitSheetPositionHandler(TimetableInvitationBottomSheet timetableInvitationBottomSheet, int i) {
        this.sheet = timetableInvitationBottomSheet;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return TimetableInvitationBottomSheet.mainViewWrapper(this.sheet, this.changed, (y0.o_2) obj, ((Integer) obj2).intValue());
    }
}
