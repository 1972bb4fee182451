/*
 * Forwards each a(String, Bundle) call, with the captured TimetableInsertBottomSheet, to the
 * static onCommitResult on the nested CommitResultCoroutine class.
 */
package timetable.dialog;

import android.os.Bundle;

public final class ResultBundleForwarderD implements e5.p_2 {
    public final TimetableInsertBottomSheet sheet;

    public ResultBundleForwarderD(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.sheet = timetableInsertBottomSheet;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        TimetableInsertBottomSheet.CommitResultCoroutine.onCommitResult(this.sheet, str, bundle);
    }
}
