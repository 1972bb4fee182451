/*
 * Dialog fragment that holds a selected date, opens the platform date picker at that date, and
 * writes it as text into an optional TextView whenever it changes. The date starts as the current
 * moment; setDate and picker selections replace it and refresh the label.
 */
package zalbevik.android.gradehelper.addfragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener{

    private Locale mLocale;
    private TextView mView;
    private Date mDate = new Date();

    public DatePickerFragment() {
    }

    public void setUpdateView(TextView view) {
        mView = view;
        updateView();
    }

    /**
     * This does not refresh the label, so call it before setUpdateView or setDate for the locale
     * to show.
     */
    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public void updateView() {
        // English puts the month before the day; any other language, or no locale, puts the day
        // first.
        String pattern = mLocale != null && mLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()) ?
                "EEE, MMM d yyyy" : "EEE, d MMM yyyy";
        // With no locale set, the Italian locale supplies day and month names.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, mLocale != null ? mLocale : Locale.ITALY);
        String dateString;
        dateString = sdf.format(mDate);
        dateString = StringUtils.capitalize(dateString, false, true);
        if (mView != null)
            mView.setText(dateString);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the selected date as the initial date in the picker
        final Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        //Set new date
        Calendar c = Calendar.getInstance();
        // Starting from the stored date keeps its time of day; only year, month and day are
        // replaced.
        c.setTime(mDate);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        mDate = c.getTime();
        updateView();
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
        updateView();
    }
}
