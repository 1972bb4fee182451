/*
 * Stateless show listener that passes the shown DialogInterface straight to the static
 * TimetableInsertBottomSheet.onDialogShow.
 */
package timetable.dialog;

import android.content.DialogInterface;

public final class LessonDialogShowListener implements DialogInterface.OnShowListener {
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        TimetableInsertBottomSheet.onDialogShow(dialogInterface);
    }
}
