/*
 * Handles the Rename button of the options dialog: it closes that dialog first, then opens the
 * rename dialog for the database name held by the shared OptionsDialogListener.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;
import android.view.View;

class RenameClickListener implements View.OnClickListener {
    final OptionsDialogListener optionsListener;
    final Dialog dialog;

    RenameClickListener(OptionsDialogListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        optionsListener.activity.showRenameDialog(optionsListener.databaseName);
    }
}
