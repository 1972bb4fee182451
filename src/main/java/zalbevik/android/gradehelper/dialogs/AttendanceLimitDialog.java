/*
 * Builds a dialog for editing two integer limits stored in the app's shared preferences under
 * "maxAbs" and "maxDelays". When the dialog is shown, the fields are filled from those keys,
 * defaulting to 14 each. The positive button parses both fields and, only if both are integers,
 * saves them, dismisses and calls OnSetListener. noAutoDismiss keeps the dialog open after a
 * failed parse so the input can be corrected.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.material.textfield.TextInputEditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import app.settings.callbacks.PreferencesHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import zalbevik.android.gradehelper.R;

public class AttendanceLimitDialog {

    public static MaterialDialog createInstance(Context context, OnSetListener listener) {

        Function1<MaterialDialog, Unit> onPositive = new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog dialog) {
                TextInputEditText etAbsences = (TextInputEditText)dialog.findViewById(R.id.etAbsences);
                TextInputEditText etDelays = (TextInputEditText)dialog.findViewById(R.id.etDelays);

                String string1 = etAbsences.getText().toString();
                String string2 = etDelays.getText().toString();

                // Both start null, and limit2 is parsed only after limit1 succeeds. Input "3" and
                // "" leaves limit1 at 3 and limit2 null, so nothing is saved and a toast appears.
                Integer limit1 = null;
                Integer limit2 = null;
                try {
                    limit1 = Integer.parseInt(string1);
                    limit2 = Integer.parseInt(string2);
                } catch (Exception ignore) {}

                if(limit1 != null && limit2 != null){
                    SharedPreferences prefs = PreferencesHelper.getPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("maxAbs", limit1);
                    editor.putInt("maxDelays", limit2);
                    // Both keys are written through one editor and saved with apply, which returns
                    // without waiting for the disk write.
                    editor.apply();
                    dialog.dismiss();
                    if (listener != null) listener.onSet();
                } else {
                    Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
        };

        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.attendance_dialog_set_limits_title, null);
        // noAutoDismiss stops the buttons from closing the dialog themselves, so each button
        // callback dismisses explicitly.
        DialogCustomViewExtKt.customView(dialog, R.layout.dialog_attendance_set_limit, null, true, false, false, false)
                .noAutoDismiss()
                .positiveButton(R.string.label_set, null, onPositive)
                .negativeButton(R.string.label_cancel, null, d -> {
                        d.dismiss();
                        return Unit.INSTANCE;
                });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                SharedPreferences prefs = PreferencesHelper.getPreferences(context);
                int limit1 = prefs.getInt("maxAbs",14);
                int limit2 = prefs.getInt("maxDelays", 14);

                TextInputEditText etAbsences = (TextInputEditText)((Dialog)dialogInterface).findViewById(R.id.etAbsences);
                TextInputEditText etDelays = (TextInputEditText)((Dialog)dialogInterface).findViewById(R.id.etDelays);

                // String.format without a Locale uses the default locale's digits.
                etAbsences.setText(String.format("%d", limit1));
                etDelays.setText(String.format("%d", limit2));
            }
        });
        return dialog;
    }

    /**
     * Called only after new limits are saved and the dialog is dismissed, never on cancel or
     * invalid input.
     */
    public interface OnSetListener{
        void onSet();
    }
}
