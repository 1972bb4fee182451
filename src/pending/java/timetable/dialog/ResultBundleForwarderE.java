/*
 * Forwards each a(String, Bundle) call, with the captured TimetableInsertBottomSheet, to the
 * static onDismissResult on the nested DismissCoroutine class.
 */
package timetable.dialog;

import android.os.Bundle;

public final class ResultBundleForwarderE implements e5.p_2 {
    public final TimetableInsertBottomSheet sheet;

    public ResultBundleForwarderE(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.sheet = timetableInsertBottomSheet;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        TimetableInsertBottomSheet.DismissCoroutine.onDismissResult(this.sheet, str, bundle);
    }
}
