/*
 * Shows a list dialog of date shortcuts and hands the chosen date to Callback. The first three
 * positions compute a date from the current moment; any other position opens a calendar picker
 * preset to toSelect or today. Each branch starts from the current moment and changes only date
 * fields, so the returned date keeps the current time of day. The picker branch needs the context
 * to be a FragmentActivity, because that activity's fragment manager hosts the picker.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import zalbevik.android.gradehelper.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog {

    public static MaterialDialog createInstance(@NonNull final Activity context,
                                                @Nullable final Date toSelect,
                                                final @Nullable Callback callback) {
        return DialogListExtKt.listItems(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.add_fragment_pick_date, null), R.array.date_picker_dialog_items, null, null, true, (dialog, position, text) -> {
                        // position indexes R.array.date_picker_dialog_items, so the cases depend
                        // on that array's order.
                        switch (position) {
                            // Today
                            case 0: {
                                if (callback != null) {
                                    callback.onDateSelected(new Date());
                                }
                                break;
                            }
                            // Tomorrow
                            case 1: {
                                Calendar c = Calendar.getInstance();
                                c.setTime(new Date());
                                // Adding to DAY_OF_YEAR rolls over month and year ends, so the
                                // last day of a year plus one gives the first day of the next.
                                c.add(Calendar.DAY_OF_YEAR, 1);
                                if (callback != null) {
                                    callback.onDateSelected(c.getTime());
                                }
                                break;
                            }
                            // One week
                            case 2: {
                                Calendar c = Calendar.getInstance();
                                c.setTime(new Date());
                                // Seven days ahead of now, at the same time of day.
                                c.add(Calendar.DAY_OF_YEAR, 7);
                                if (callback != null) {
                                    callback.onDateSelected(c.getTime());
                                }
                                break;
                            }
                            // Other
                            default: {
                                // Preset for the picker: toSelect if given, otherwise the current
                                // date.
                                Calendar c = Calendar.getInstance();
                                if (toSelect != null) {
                                    c.setTime(toSelect);
                                }
                                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        // A fresh Calendar for now keeps the current time of day,
                                        // and only the day, month and year are replaced.
                                        // monthOfYear uses the same zero-based numbering as
                                        // Calendar.MONTH.
                                        Calendar c = Calendar.getInstance();
                                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        c.set(Calendar.MONTH, monthOfYear);
                                        c.set(Calendar.YEAR, year);

                                        if (callback != null) {
                                            callback.onDateSelected(c.getTime());
                                        }
                                    }
                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                                // The cast throws ClassCastException if the Activity is not a
                                // FragmentActivity.
                                dpd.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "DatePickerFragment");
                                break;
                            }
                        }
                        return kotlin.Unit.INSTANCE;
                });
    }

    /**
     * Date is marked nullable, but each branch shown passes a non-null date.
     */
    public interface Callback {
        void onDateSelected(@Nullable Date date);
    }

}
