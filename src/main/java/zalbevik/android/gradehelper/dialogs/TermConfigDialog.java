/*
 * Builds a dialog for editing a term's title and its start and end dates. All edits go into a new
 * Term built from the given one, and that object is what the callback receives. The show listener
 * fills the fields from this working copy and wires two date rows that open DatePickerDialogs, and
 * each picked date is written into the copy immediately. The OK button validates the copy, shows a
 * Toast for the first problem and error icons beside bad dates, and only on success sets the
 * title, calls onTermConfigured and dismisses.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TermConfigDialog {

    public interface Callback {
        void onTermConfigured(@NonNull Term term);
    }

    public static MaterialDialog createInstance(@NonNull final Context context, @NonNull final Term item, @NonNull final FragmentManager fm, @Nullable final Callback callback)
    {
        // Working object shared by every listener below. Picked dates and the final title are
        // stored on it, and item itself is never written by this code.
        final Term term = new Term(item);

        // One Calendar is shared by both date rows and getTime. It is reset before each use, so
        // the pickers do not need separate instances.
        final Calendar calendar = Calendar.getInstance();
        final Locale locale = MyApplication.getLocale(context);
        // Medium date style in the app's locale, used both when filling the fields on show and
        // after each pick.
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        MaterialDialog dialog =  DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.label_configure, null), R.layout.dialog_term_config, null, false, false, false, false)
                .negativeButton(R.string.label_cancel, null, d -> {
                        // An explicit dismiss is needed because noAutoDismiss below stops the
                        // buttons from closing the dialog on their own.
                        d.dismiss();
                        return kotlin.Unit.INSTANCE;
                })
                .positiveButton(R.string.label_okay, null, dlg -> {
                        EditText etTitle = (EditText)dlg.findViewById(R.id.etTitle);
                        ImageView ivStart = (ImageView)dlg.findViewById(R.id.ivStart);
                        ImageView ivEnd = (ImageView)dlg.findViewById(R.id.ivEnd);

                        // Read now but stored on term only after validation passes, so a rejected
                        // attempt does not change the title.
                        String title = etTitle.getText().toString();
                        Date start = term.getStart();
                        Date end = term.getEnd();

                        // Stores errors
                        ArrayList<Integer> errors = new ArrayList<>();
                        // A missing start and a missing end both add the same required-fields
                        // message. Each missing date also shows the error icon next to it.
                        if(start == null) {
                            errors.add(R.string.error_fill_required_fields);
                            ivStart.setVisibility(View.VISIBLE);
                        }

                        if(end == null) {
                            errors.add(R.string.error_fill_required_fields);
                            ivEnd.setVisibility(View.VISIBLE);
                        }

                        // Uses Term's own validity check. When it fails, both icons are shown,
                        // because the check does not say which date is at fault.
                        if(!term.isValid()) {
                            errors.add(R.string.timetable_add_error_time_invalid);
                            ivStart.setVisibility(View.VISIBLE);
                            ivEnd.setVisibility(View.VISIBLE);
                        }

                        // Show first error and return (do not save data)
                        if(errors.size() > 0) {
                            // Several problems can be collected, for example both dates missing,
                            // but only the first message is shown.
                            showMessage(context, errors.get(0));
                        } else {
                            // No error occurred
                            term.setTitle(title);

                            // Call callback function and dismiss
                            if(callback != null) {
                                callback.onTermConfigured(term);
                            }
                            dlg.dismiss();
                        }
                        return kotlin.Unit.INSTANCE;
                })
                .noAutoDismiss();

        // Runs on each show. It reloads the fields from term and hides both error icons, so
        // leftover flags from an earlier attempt are cleared.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface i) {
                Dialog d = (Dialog)i;
                EditText etTitle = (EditText)d.findViewById(R.id.etTitle);
                TextView tvStart = (TextView)d.findViewById(R.id.tvStart);
                TextView tvEnd = (TextView)d.findViewById(R.id.tvEnd);
                View vStart = d.findViewById(R.id.vStart);
                View vEnd = d.findViewById(R.id.vEnd);
                ImageView ivStart = (ImageView)d.findViewById(R.id.ivStart);
                ImageView ivEnd = (ImageView)d.findViewById(R.id.ivEnd);

                String title = term.getTitle();
                String start_str;
                String end_str;
                Date start = term.getStart();
                Date end = term.getEnd();
                // Placeholder text shown for any date that is not set.
                final String empty = context.getString(R.string.term_date_not_set);

                start_str = start != null ? dateFormat.format(start) : empty;
                end_str = end != null ? dateFormat.format(end) : empty;

                // A null title shows as an empty field instead of failing.
                etTitle.setText(title != null ? title : "");
                tvStart.setText(start_str);
                tvEnd.setText(end_str);

                // Hide error icons
                ivStart.setVisibility(View.GONE);
                ivEnd.setVisibility(View.GONE);

                // Setup listeners for the dates
                vStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Date currentStart = term.getStart();
                        // The picker opens on the current start, or on today when no start is set
                        // yet.
                        calendar.setTime(currentStart == null ? new Date() : currentStart);

                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                                        // Rebuilds the date from the picked fields and stores it
                                        // on term at once, before OK is pressed. Cancel therefore
                                        // leaves the change on the working copy only.
                                        Date start = getTime(calendar, day, month, year);
                                        term.setStart(start);
                                        tvStart.setText(start != null ? dateFormat.format(start) : empty);
                                        if(start != null) ivStart.setVisibility(View.GONE);
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );

                        // The distinct fragment tags keep the start and end pickers apart in the
                        // FragmentManager.
                        dpd.show(fm, "dpd_start");
                    }
                });

                vEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Date currentEnd = term.getEnd();
                        // Same as the start row: the picker opens on the current end, or on today.
                        calendar.setTime(currentEnd == null ? new Date() : currentEnd);

                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                                        Date end = getTime(calendar, day, month, year);
                                        term.setEnd(end);
                                        tvEnd.setText(end != null ? dateFormat.format(end) : empty);
                                        if(end != null) ivEnd.setVisibility(View.GONE);
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );

                        dpd.show(fm, "dpd_end");
                    }
                });

            }
        });

        return dialog;
    }

    /**
     * Builds a Date from a picked day, a zero-based month and a year using the shared calendar.
     * The result is midnight at the start of that day in the calendar's time zone.
     */
    private static Date getTime(@NonNull Calendar calendar, int day, int month, int year) {
        // clear() is needed because the click handler set this calendar to a full date-time.
        // Without it, the hours and minutes of "now" would carry into the stored date.
        calendar.clear();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.getTime();
    }

    /**
     * Shows a short Toast for a string resource. Here it reports the first validation error.
     */
    private static void showMessage(@NonNull Context context, @StringRes int message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
