/*
 * Shows a recording's file name and capitalised last-modified text from the given Bundle, and
 * wires the edit and delete buttons when the dialog is shown. Edit closes this dialog and opens a
 * rename dialog with a text field, whose rename button runs the caller's editCallback. Delete
 * closes this dialog and then passes the click to deleteCallback.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.StringUtils;

public class RecordingDialog {

    /**
     * The recording bundle is read under "Filename" and "LastModified"; missing values show as an
     * empty title and "-".
     */
    public static MaterialDialog newInstance(final Context context, final Bundle recording, final kotlin.jvm.functions.Function1<MaterialDialog, kotlin.Unit> editCallback, final View.OnClickListener deleteCallback) {
        final MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_recording_details, null, false, false, false, false)
                .negativeButton(R.string.label_close, null, null);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#757575"));

        // Remove padding of the custom view
        if (DialogCustomViewExtKt.getCustomView(dialog) != null) {
            DialogCustomViewExtKt.getCustomView(dialog).setPadding(0, 0, 0, 0);
        }

        final View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Open edit dialog
                DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_edittext, null, true, false, false, false)
                        .title(R.string.recordings_dialog_rename_recording, null)
                        .negativeButton(R.string.label_cancel, null, d -> {
                                // noAutoDismiss below stops the buttons from closing the rename
                                // dialog, so cancel dismisses it here, and editCallback, which
                                // receives this dialog, has to close it itself.
                                d.dismiss();
                                return kotlin.Unit.INSTANCE;
                        })
                        .positiveButton(R.string.label_rename, null, editCallback)
                        .noAutoDismiss()
                        .show(d -> {
                                // Runs once the rename dialog is shown, when its input field can
                                // be found, to set the hint.
                                EditText etInput = (EditText) d.findViewById(R.id.et_input);
                                etInput.setHint(R.string.recordings_dialog_new_name);
                                return kotlin.Unit.INSTANCE;
                        });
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
                tvDate.setText(StringUtils.capitalize(recording.getString("LastModified", "-")));

                btEdit.setOnClickListener(editClickListener);
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog is closed before the caller's delete handler runs; the
                        // handler receives the clicked button view.
                        dialog.dismiss();
                        deleteCallback.onClick(v);
                    }
                });


                // Apply Roboto Medium on pre-Lollipop devices
                if (Build.VERSION.SDK_INT < 21){
                    btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                    btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                }
            }
        });

        return dialog;
    }

}
