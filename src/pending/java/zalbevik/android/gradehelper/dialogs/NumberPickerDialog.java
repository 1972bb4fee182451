package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;

/**
 * Dialog for picking an integer from 1 to 10.
 */
public class NumberPickerDialog {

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
                // The picker range is set on show; the layout's own min and max are overridden
                // each time.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(10);
                // Wrapping lets scrolling past 10 return to 1 and vice versa.
                numberPicker.setWrapSelectorWheel(true);
            }
        };

        return new MaterialDialog.Builder(context)
                .title(title)
                .customView(R.layout.dialog_number_picker, false)
                .positiveText(R.string.label_select)
                .negativeText(R.string.label_cancel)
                .showListener(showListener)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The value is read at confirmation time from the live picker, so it
                        // reflects the last scrolled number.
                        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
                        if (callback != null){
                            callback.onNumberSelected(numberPicker.getValue());
                        }
                    }
                })
                .build();
    }
}
