/*
 * Provides the form for adding or editing one attendance record: a type (absence, delay or early
 * exit), a justified switch, a date and a time. The host passes bundles through setEditable and
 * setDefaults, and these only take effect if set before onCreateView, which reads them and then
 * renders the date and time. The date and the time are picked into two separate Date fields and
 * merged into a single Date in databaseCommit. Before that merge, the shown type label is mapped
 * to a fixed stored key and written through DatabaseHelper; on success the activity finishes,
 * otherwise a toast is shown.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddAttendance extends AddFragment {
    private SwitchCompat mJustified;
    private TextView tvType, tvDate, tvTime;
    /**
     * The order of this array matters: index 0 (absence) is compared against elsewhere to hide the
     * time field, and the single-choice dialog preselects index 0.
     */
    private String[] mTypeChoices;
    private Bundle mEditable, mDefaults;

    private DateFormat dateFormat;
    private SimpleDateFormat hourFormat;

    /**
     * Both fields start at the current moment. At commit only the day, month and year of
     * mSelectedDate and only the hour and minute of mSelectedTime are used.
     */
    private Date mSelectedDate = new Date();
    private Date mSelectedTime = new Date();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**Types of attendance*/
        mTypeChoices = new String[]{getString(R.string.label_absence), getString(R.string.label_delay), getString(R.string.label_early_exit)};

        Locale locale = MyApplication.getLocale(getActivity());
        dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
        // The 24-hour pattern matches the picker, which is opened in 24-hour mode.
        hourFormat = new SimpleDateFormat("HH:mm", locale);
    }

    @Override
    public void setEditable(Bundle e) {
        mEditable = e;
    }

    @Override
    public void setDefaults(Bundle defaults){
        mDefaults = defaults;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Layout inflating
        View v = inflater.inflate(R.layout.fragment_add_attendance, container, false);

        tvType = (TextView) v.findViewById(R.id.tvType);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvTime = (TextView) v.findViewById(R.id.tvHour);
        mJustified = (SwitchCompat) v.findViewById(R.id.swJustified);

        //Action on Type selected
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Create a dialog for selecting the type
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.add_marks_select_type)
                        .positiveText(R.string.label_select)
                        .negativeText(R.string.label_cancel)
                        .autoDismiss(true)
                        .items(mTypeChoices)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                return true;
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Because the dialog preselects index 0, pressing select without
                                // touching the list yields the absence type.
                                String choice = mTypeChoices[dialog.getSelectedIndex()];
                                tvType.setText(choice);
                                tvType.setTextColor(getResources().getColor(R.color.textPrimary));
                                // An absence has no hour, so the time row is hidden for it and
                                // shown again for a delay or an early exit.
                                tvTime.setVisibility(choice.equals(mTypeChoices[0]) ? View.GONE : View.VISIBLE);
                            }
                        })
                        .show();
            }
        });

        //Action on Date selected
        tvDate.setOnClickListener(dateClickListener);

        tvTime.setOnClickListener(timeClickListener);

        //Setup saved defaults (if requested)
        setupDefaults();

        //Setup saved editable (if requested)
        setupEditable();

        //Setup date TextView
        setupDate();

        //Setup time TextView
        setupTime();

        return v;
    }

    /**Get the selected date and display it in the appropriate textview*/
    final View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Start from the currently selected date
            Calendar c = Calendar.getInstance();
            // The picker opens on the currently selected day, not on today.
            c.setTime(mSelectedDate);
            //Create the DatePicker dialog
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // Clearing first zeroes every field not set below, so the stored Date
                            // is that day at midnight in the default time zone; its time part is
                            // ignored anyway at commit.
                            c.clear();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);
                            mSelectedDate = c.getTime();
                            setupDate();
                        }
                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
            );

            dpd.show(getActivity().getFragmentManager(), "DatePickerFragment");
        }
    };

    final View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Start from the currently selected time
            Calendar c = Calendar.getInstance();
            c.setTime(mSelectedTime);
            //Create the TimePicker dialog
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            Calendar c = Calendar.getInstance();
                            // After clear() the date part falls back to the calendar's base day,
                            // which is harmless because only the hour and minute are read back in
                            // databaseCommit.
                            c.clear();
                            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            c.set(Calendar.MINUTE, minute);
                            mSelectedTime = c.getTime();
                            setupTime();
                        }
                    },
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    true
            );

            tpd.show(getActivity().getFragmentManager(), "TimePickerFragment");
        }
    };

    /**Display date in TextView*/
    private void setupDate(){
        String dateString = dateFormat.format(mSelectedDate);
        dateString = StringUtils.capitalize(dateString, false, true);
        tvDate.setText(dateString);
    }

    /**Display time in TextView*/
    private void setupTime(){
        String timeString = hourFormat.format(mSelectedTime);
        tvTime.setText(timeString);
    }

    /**Setup view with default data (if requested)*/
    private void setupDefaults(){
        if(mDefaults!=null){
            try {
                // A single stored timestamp feeds both pickers, so the date and the hour come from
                // the same value. A missing key parses "" and throws, which is swallowed and
                // leaves both fields at the current moment.
                Date date = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
                // Each field gets its own clone, so a later change to one Date object cannot alter
                // the other.
                mSelectedDate = (Date) date.clone();
                mSelectedTime = (Date) date.clone();
            } catch (Exception e){}
        }
    }
    private void setupEditable(){
        if(mEditable!=null){
            String type = mEditable.getString("Type", "");
            switch (type) {
                // Types are stored as fixed Italian keys and translated here to the localized
                // labels. A value matching no case is shown as-is, and databaseCommit will later
                // reject it unless it equals a label.
                case "Assenza":
                    type = getString(R.string.label_absence);
                    break;
                case "Ritardo":
                    type = getString(R.string.label_delay);
                    break;
                case "Uscita anticipata":
                    type = getString(R.string.label_early_exit);
                    break;
            }
            tvType.setText(type);
            // An empty type keeps the placeholder's default colour, so the field still looks
            // unset.
            if(!type.isEmpty()) tvType.setTextColor(getResources().getColor(R.color.textPrimary));
            if(type.equals(mTypeChoices[0])) tvTime.setVisibility(View.GONE);
            // getInt returns 0 when the key is absent, which leaves the switch unchecked.
            mJustified.setChecked(mEditable.getInt("Justified") == 1);
            try {
                Date date = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
                mSelectedDate = (Date) date.clone();
                mSelectedTime = (Date) date.clone();
            } catch (Exception e){}
        }
    }

    /**Get selected data and commit to add the attendance*/
    @Override
    public void addClicked() {
        databaseCommit(0);
    }

    /**Get selected data and commit to edit the attendance*/
    @Override
    public void editClicked() {
        databaseCommit(1);
    }

    /**Commit data to database (mode 0 adds, mode 1 edits)*/
    private void databaseCommit(int mode){
        String type = tvType.getText().toString();
        boolean justified = mJustified.isChecked();

        int numDate, numMonth, numYear;
        int numHour, numMin;

        // Rebuilds one timestamp from two sources. For example, a time of 08:15 and a date of day
        // 12, month index 2 produce that day at 08:15, with seconds and milliseconds at zero.
        Calendar correctDate = Calendar.getInstance();

        //Retrieve hour and minutes fields
        correctDate.setTime(mSelectedTime);
        // The time fields are read first because the same Calendar is then reset to the date
        // value.
        numHour = correctDate.get(Calendar.HOUR_OF_DAY);
        numMin = correctDate.get(Calendar.MINUTE);

        //Retrieve date fields
        correctDate.setTime(mSelectedDate);
        numDate = correctDate.get(Calendar.DAY_OF_MONTH);
        numMonth = correctDate.get(Calendar.MONTH);
        numYear = correctDate.get(Calendar.YEAR);

        // Clearing drops any seconds and milliseconds left from either source before the chosen
        // fields are set again.
        correctDate.clear();
        correctDate.set(Calendar.HOUR_OF_DAY, numHour);
        correctDate.set(Calendar.MINUTE, numMin);
        correctDate.set(Calendar.DAY_OF_MONTH, numDate);
        correctDate.set(Calendar.MONTH, numMonth);
        correctDate.set(Calendar.YEAR, numYear);

        Date date = correctDate.getTime();

        //Check if data is valid
        if ( !type.equals(getString(R.string.add_attendance_type)) && !type.isEmpty()){
            // This is the reverse of the mapping in setupEditable: the localized label becomes the
            // stored key, so records stay readable after a change of language.
            if (type.equals(getString(R.string.label_absence))){
                type = "Assenza";
            } else if (type.equals(getString(R.string.label_delay))){
                type = "Ritardo";
            } else if (type.equals(getString(R.string.label_early_exit))){
                type = "Uscita anticipata";
            } else {
                // Any other non-empty text is not one of the three labels and is refused without
                // touching the database.
                Toast.makeText(getActivity(), R.string.message_type_not_allowed, Toast.LENGTH_SHORT).show();
                return;
            }

            boolean output = false;
            DatabaseHelper databaseHelper = DatabaseManager.getDefaultHelper(getActivity());

            switch (mode) {
                case 0:
                    // The justified flag is stored as an int, 1 or 0, matching how setupEditable
                    // reads it back.
                    output = databaseHelper.insertAttendance(type, date, null, justified ? 1 : 0);
                    break;
                case 1:
                    // In edit mode without an editable bundle, output stays false and the error
                    // toast is shown instead of a write.
                    if (mEditable != null)
                        output = databaseHelper.updateAttendance(mEditable.getInt("Id"), type, date, null, justified ? 1 : 0);
                    break;
            }

            if (!output) {
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            } else {
                // The host activity is closed only after a successful insert or update, so a
                // failed write keeps the form open for another attempt.
                getActivity().finish();
            }

        } else {
            Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
        }
    }

    /**Color chooser callback, not used here*/
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
    }
}
