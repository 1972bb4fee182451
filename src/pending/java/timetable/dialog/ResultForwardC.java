/*
 * Forwards each a(String, Bundle) call, with the captured TimetableInsertBottomSheet, to the
 * static onBackPressedResult on the nested BackPressedCoroutine class.
 */
package timetable.dialog;

import android.os.Bundle;

public final class ResultForwardC implements e5.p_2 {
    public final TimetableInsertBottomSheet sheet;

    public ResultForwardC(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.sheet = timetableInsertBottomSheet;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        TimetableInsertBottomSheet.BackPressedCoroutine.onBackPressedResult(this.sheet, str, bundle);
    }
}
