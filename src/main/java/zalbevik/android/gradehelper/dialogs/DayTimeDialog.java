/*
 * Builds a dialog that asks for a weekday from a spinner and a time of day from a picker, then
 * reports both through DayTimeDialogListener. One DayTimeButtonCallback instance, shared by the
 * time listener and the positive button, carries the chosen time between them. Tapping the hour
 * text opens a TimePickerDialog, whose result is stored there and shown in the text. The positive
 * button will not finish until a time is stored. getCalendarDayOfWeek turns a spinner position
 * into a Calendar weekday constant.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayTimeDialog {

    public static MaterialDialog createInstance(Activity context, @Nullable DayTimeDialogListener listener) {

        // Reads mTime at click time, so it sees the last time-picker result. With no time yet it
        // shows a toast and leaves the dialog open, relying on noAutoDismiss.
        final DayTimeButtonCallback positiveCallback = new DayTimeButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog) {
                Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
                if (mTime == null) {
                    Toast.makeText(context, R.string.daytime_dialog_time_not_set, Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onSelection(spinner.getSelectedItemPosition(), mTime);
                    }
                    dialog.dismiss();
                }
            }
        };

        final View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(final View textView) {
                if (textView instanceof TextView) {
                    Calendar now = Calendar.getInstance();
                    // The picker opens at the current hour and minute, and uses 24-hour mode when
                    // the device setting asks for it.
                    TimePickerDialog dpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            Calendar c = Calendar.getInstance();
                            // clear resets every field, so the Date carries the picked hour,
                            // minute and second on the Calendar's cleared base date in the default
                            // time zone, not on today's date.
                            c.clear();
                            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            c.set(Calendar.MINUTE, minute);
                            c.set(Calendar.SECOND, second);

                            Date time = c.getTime();
                            positiveCallback.setTime(time);
                            ((TextView) textView).setText(new SimpleDateFormat("H:mm", Locale.ITALY).format(time));
                            ((TextView) textView).setTextColor(context.getResources().getColor(R.color.textPrimary));
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
                    // Requires the Activity to be a FragmentActivity; the cast throws otherwise.
                    dpd.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "TimePickerDialog");
                }
            }
        };

        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.daytime_dialog_title, null)
                .negativeButton(R.string.label_cancel, null, d -> {
                        d.dismiss();
                        return kotlin.Unit.INSTANCE;
                })
                .positiveButton(R.string.label_select, null, d -> {
                        positiveCallback.onClick(d);
                        return kotlin.Unit.INSTANCE;
                })
                .noAutoDismiss();
        // The custom layout is attached before the dialog is returned, since the show listener
        // looks up its spinner and hour text.
        DialogCustomViewExtKt.customView(dialog, R.layout.dialog_day_time, null, false, false, false, true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog alertDialog = (Dialog) dialog;
                Spinner spinner = (Spinner) alertDialog.findViewById(R.id.spinner);
                TextView tvHour = (TextView) alertDialog.findViewById(R.id.tvHour);

                // Spinner entries come from R.array.spinner_days, and the selection is reset to
                // the first entry each time the dialog is shown.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.spinner_days, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setSelection(0, false);
                tvHour.setOnClickListener(timeListener);
            }
        });

        return dialog;
    }

    /**
     * Base class with an empty onClick, so the anonymous subclass can override it while the time
     * listener calls setTime. mTime stays null until a time is picked.
     */
    private static class DayTimeButtonCallback {

        protected Date mTime;

        public void onClick(@NonNull MaterialDialog dialog) {

        }

        public void setTime(Date time) {
            mTime = time;
        }
    }

    /**
     * Maps 0 to 6 onto Calendar weekdays starting Monday: 0 gives 2 (Calendar.MONDAY), 5 gives 7
     * (Calendar.SATURDAY), and 6 gives Calendar.SUNDAY, which is 1. Anything outside 0 to 6
     * throws.
     */
    public static int getCalendarDayOfWeek(int result) throws Exception {
        if (result < 0 || result > 6) throw new Exception("Day is out of bounds");
        return result == 6 ? Calendar.SUNDAY : result + 2;
    }

    /**
     * position is the raw spinner index, not a Calendar constant, and time is the stored Date.
     */
    public interface DayTimeDialogListener {
        void onSelection(int position, Date time);
    }

}
