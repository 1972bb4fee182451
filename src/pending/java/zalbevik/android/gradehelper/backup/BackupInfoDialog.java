/*
 * Builds a dialog that shows one backup's name and date, with Delete and Restore buttons. The
 * layout's views are looked up and wired only when the dialog is shown, through its
 * OnShowListener. Each button closes the dialog first and then passes the same File to the
 * optional Callback. A null callback leaves both buttons able only to close the dialog.
 */
package zalbevik.android.gradehelper.backup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

class BackupInfoDialog {

    /**
     * Both methods receive the File that was passed to createInstance.
     */
    interface Callback {
        void onDelete(BackupHelper.File backup);
        void onRestore(BackupHelper.File backup);
    }

    static MaterialDialog createInstance(@NonNull final Context context, @NonNull final BackupHelper.File backup, @Nullable final Callback callback) {

        final MaterialDialog dialog = (new MaterialDialog.Builder(context))
                .customView(R.layout.dialog_backup_details, false)
                .negativeText(R.string.label_close)
                .negativeColor(0xFF757575)
                .build();

        // Removes the default padding around the custom layout, and only when a custom view
        // exists.
        if (dialog.getCustomView() != null) {
            dialog.getCustomView().setPadding(0, 0, 0, 0);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog d = (Dialog)dialogInterface;
                TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) d.findViewById(R.id.tvDate);
                Button btDelete = (Button) d.findViewById(R.id.btDelete);
                Button btRestore = (Button) d.findViewById(R.id.btRestore);

                Date date = backup.getDate();

                // The name is shown without its ".db" extension.
                tvTitle.setText(backup.getTitle(false));

                // The date is written in the long format of the app's locale, and "-" is shown
                // when the backup has no date.
                if (date != null) {
                    Locale locale = MyApplication.getLocale(context);
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
                    tvDate.setText(dateFormat.format(date));
                } else {
                    tvDate.setText("-");
                }

                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the callback runs, so whatever the callback
                        // shows appears after it.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDelete(backup);
                        }
                    }
                });

                btRestore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onRestore(backup);
                        }
                    }
                });

                // The Roboto Medium typeface is set on the buttons only for API levels below 21.
                if (Build.VERSION.SDK_INT < 21) {
                    btDelete.setTypeface(Fontutils.robotoMedium(context));
                    btRestore.setTypeface(Fontutils.robotoMedium(context));
                }

            }
        });

        return dialog;
    }
}
