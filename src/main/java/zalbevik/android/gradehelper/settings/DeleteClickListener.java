/*
 * Handles the Delete button of the options dialog: it closes that dialog first, then opens the
 * delete confirmation for the database name held by the shared OptionsDialogListener.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final OptionsDialogListener optionsListener;
    final Dialog dialog;

    DeleteClickListener(OptionsDialogListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        optionsListener.activity.showDeleteDialog(optionsListener.databaseName);
    }
}
