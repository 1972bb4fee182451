/*
 * Keeps a Date whose time of day is edited through a TimePickerDialog. The dialog opens at the
 * stored hour and minute, and the chosen time replaces only those two fields of the Date. After
 * that the bound TextView is rewritten and the optional listener is told. setDate, setUpdateView
 * and onTimeSet all end in updateView, so the label follows every change of the stored Date.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import zalbevik.android.gradehelper.addfragment.OnDialogTimeSetListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TextView mView;
    /**
     * Starts as the moment the fragment object was built, so an untouched picker opens at, and
     * shows, the time of creation.
     */
    private Date mDate = new Date();
    private OnDialogTimeSetListener mListener;
    private Locale mLocale;

    public TimePickerFragment(){}

    public void setUpdateView(TextView tvUpdate){
        mView = tvUpdate;
        updateView();
    }

    public void setOnDialogTimeSetListener(OnDialogTimeSetListener listener){
        this.mListener = listener;
    }

    public void setLocale(Locale locale){
        mLocale = locale;
    }

    private void updateView(){
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        int minute = c.get(Calendar.MINUTE);
        // The hour is left unpadded while the minute is padded to two digits: 9 h 5 min gives
        // "9:05" and 14 h 30 min gives "14:30".
        String time = c.get(Calendar.HOUR_OF_DAY) + ":" + (minute<10?"0":"") + minute;
        if(mView != null) mView.setText(time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the stored time as the default values for the picker
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        // Seeding from mDate keeps its year, month, day, seconds and milliseconds, because only
        // the hour and minute are overwritten below.
        c.setTime(mDate);
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        mDate = c.getTime();
        updateView();
        if(mListener != null) mListener.onTimeSet(hourOfDay, minute);
    }

    public Date getDate(){ return mDate;}

    public void setDate(Date date){
        mDate = date;
        updateView();
    }
}
