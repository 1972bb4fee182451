/*
 * Stateless show listener that forwards each shown DialogInterface to the static
 * CollaborativeSubjectCommitBottomSheetDialogFragment.onDialogShow, so one instance can serve any
 * dialog.
 */
package timetable.dialog;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        CollaborativeSubjectCommitBottomSheetDialogFragment.onDialogShow(dialogInterface);
    }
}
