/*
 * Builds a titled dialog around a NumberPicker that offers 1 to 10 and passes the chosen value to
 * an optional callback when the select button is pressed. The range is set in a show listener,
 * because the picker can only be found in the shown dialog. The positive-button handler looks the
 * picker up again when it is pressed.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.R;

public class NumberPickerDialog {

    /**
     * Receives a value from 1 to 10, and only after the select button is pressed.
     */
    public interface Callback{
        void onNumberSelected(int n);
    }

    public static MaterialDialog createInstance(@NonNull Context context,
                                                @NonNull String title,
                                                @Nullable final Callback callback){

        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog d = (Dialog) dialogInterface;
                NumberPicker numberPicker = (NumberPicker) d.findViewById(R.id.numberPicker);
                // Wrapping lets the wheel scroll past 10 back to 1 and past 1 to 10.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(10);
                numberPicker.setWrapSelectorWheel(true);
            }
        };

        MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, title), R.layout.dialog_number_picker, null, false, false, false, false)
                .positiveButton(R.string.label_select, null, d -> {
                        // The picker is found again through the dialog passed to the handler,
                        // rather than kept from the show listener.
                        NumberPicker numberPicker = (NumberPicker) d.findViewById(R.id.numberPicker);
                        if (callback != null){
                            callback.onNumberSelected(numberPicker.getValue());
                        }
                        return kotlin.Unit.INSTANCE;
                })
                .negativeButton(R.string.label_cancel, null, null);
        // Attached after the dialog is built, so the range is applied when the dialog is shown;
        // cancel carries no handler and only closes the dialog.
        dialog.setOnShowListener(showListener);
        return dialog;
    }
}
