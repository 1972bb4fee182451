package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.StringUtils;

/**
 * Details dialog for a recording bundle with rename and delete actions supplied by the caller.
 */
public class RecordingDialog {

    /**
     * recording is read for the "Filename" and "LastModified" keys; deleteCallback must be
     * non-null, as it is called without a check.
     */
    public static MaterialDialog newInstance(final Context context, final Bundle recording, final MaterialDialog.SingleButtonCallback editCallback, final View.OnClickListener deleteCallback) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_recording_details, false)
                .backgroundColor(Color.parseColor("#fafafa"))
                .negativeText(R.string.label_close)
                .negativeColor(Color.parseColor("#757575"))
                .build();

        // Remove padding of the custom view
        if (dialog.getCustomView() != null) {
            dialog.getCustomView().setPadding(0, 0, 0, 0);
        }

        final View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details dialog closes before the rename dialog opens, so only one is
                // visible.
                dialog.dismiss();

                // Open edit dialog
                new MaterialDialog.Builder(context)
                        .customView(R.layout.dialog_edittext, true)
                        .title(R.string.recordings_dialog_rename_recording)
                        .negativeText(R.string.label_cancel)
                        .positiveText(R.string.label_rename)
                        .autoDismiss(false)
                        .onPositive(editCallback)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .showListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                Dialog d = (Dialog) dialogInterface;
                                EditText etInput = (EditText) d.findViewById(R.id.etInput);
                                etInput.setHint(R.string.recordings_dialog_new_name);
                            }
                        })
                        .show();
            }
        };

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //Initialization
                Dialog d = (Dialog) dialogInterface;

                Button btEdit = (Button) d.findViewById(R.id.btEdit);
                Button btDelete = (Button) d.findViewById(R.id.btDelete);

                TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) d.findViewById(R.id.tvDate);

                tvTitle.setText(recording.getString("Filename", ""));
                // A missing date falls back to "-", which capitalize leaves unchanged.
                tvDate.setText(StringUtils.capitalize(recording.getString("LastModified", "-")));

                btEdit.setOnClickListener(editClickListener);
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss first, then delegate, so the caller's handler runs with the
                        // details dialog already closed.
                        dialog.dismiss();
                        deleteCallback.onClick(v);
                    }
                });


                // Apply Roboto Medium on pre-Lollipop devices
                if (Build.VERSION.SDK_INT < 21){
                    btEdit.setTypeface(Fontutils.robotoMedium(context));
                    btDelete.setTypeface(Fontutils.robotoMedium(context));
                }
            }
        });

        return dialog;
    }

}
