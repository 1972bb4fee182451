/*
 * Handles the Select button of the options dialog: it closes that dialog first, then makes the
 * database name held by the shared OptionsDialogListener the default in the activity.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;
import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final OptionsDialogListener optionsListener;
    final Dialog dialog;

    SelectClickListener(OptionsDialogListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        optionsListener.activity.selectDatabase(optionsListener.databaseName);
    }
}
