/*
 * Insets listener that forwards the view and the incoming insets, with the bound bottom sheet, to
 * TimetableInsertBottomSheet.onApplyInsets and returns the insets that method produces.
 */
package timetable.dialog;

import android.view.View;

public final class LessonInsetsListener implements k4.z_2 {
    public final /* synthetic */ TimetableInsertBottomSheet bottomSheet;

    public /* synthetic */ LessonInsetsListener(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.bottomSheet = timetableInsertBottomSheet;
    }

    @Override // k4.z_2
    public final k4.h1_2 a(View view, k4.h1_2 insets) {
        return TimetableInsertBottomSheet.onApplyInsets(this.bottomSheet, view, insets);
    }
}
