/*
 * Click handler that forwards each tap, with the clicked view, to
 * TimetableInsertBottomSheet.onNextClick for the bottom sheet captured at construction.
 */
package timetable.dialog;

import android.view.View;

public final class LessonCloseClickListener implements View.OnClickListener {
    public final /* synthetic */ TimetableInsertBottomSheet bottomSheet;

    public /* synthetic */ LessonCloseClickListener(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.bottomSheet = timetableInsertBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The bottom sheet reference never changes after construction.
        TimetableInsertBottomSheet.onNextClick(this.bottomSheet, view);
    }
}
