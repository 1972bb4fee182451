/*
 * Dialog show listener without state that hands the shown DialogInterface to the fragment's static
 * onBottomSheetShow.
 */
package timetable.dialog;

import android.content.DialogInterface;

public final class CommitDialogShowListener implements DialogInterface.OnShowListener {
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        SubjectPickerBottomSheetDialogFragment.onBottomSheetShow(dialogInterface);
    }
}
