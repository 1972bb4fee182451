/*
 * Runs when the database options dialog appears and gives its select, rename and delete buttons
 * their click listeners. Each listener gets this object, for the activity and the database name,
 * plus the dialog itself, so it can dismiss the dialog before calling the activity.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;
import android.content.DialogInterface;

import zalbevik.android.gradehelper.R;

class OptionsDialogListener implements DialogInterface.OnShowListener {
    final DatabaseActivity activity;
    final String databaseName;

    OptionsDialogListener(DatabaseActivity activity, String databaseName) {
        this.activity = activity;
        this.databaseName = databaseName;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Dialog dialog = (Dialog) dialogInterface;
        dialog.findViewById(R.id.btn_select).setOnClickListener(new SelectClickListener(this, dialog));
        dialog.findViewById(R.id.btn_rename).setOnClickListener(new RenameClickListener(this, dialog));
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this, dialog));
    }
}
