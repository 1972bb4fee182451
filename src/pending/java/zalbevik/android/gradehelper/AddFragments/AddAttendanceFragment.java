/*
 * Shows a form for one attendance record and saves it to the database as a new or an edited row.
 * The record has a type picked from three choices, a date, a time (needed unless the type is an
 * absence) and a justified switch. setDefaults and setEditable must be called before onCreateView,
 * because that is where their bundles are read. The type dialog and the date and time pickers
 * write into the selection fields and refresh the labels. addClicked and editClicked both go
 * through databaseCommit, which checks the fields, joins date and time into one Date, writes the
 * row and closes the activity if the write succeeds.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddAttendanceFragment extends AddFragment {
    /**
     * Bundles handed in by the host before the view is built; mDefaults only seeds the date and
     * time, mEditable fills every field from an existing record.
     */
    private Bundle mDefaults, mEditable;

    private TextView tvType;
    private ImageView ivType;
    private TextView tvDate;
    private ImageView ivDate;
    private TextView tvTime;
    private ImageView ivTIme;
    private SwitchCompat mJustified;

    private String[] mTypeChoices;
    /**
     * Index into mTypeChoices (0 absence, 1 delay, 2 early exit); null until a type is chosen or
     * loaded, which databaseCommit reports as an error.
     */
    private Integer mSelectedType;
    private Date mSelectedDate;
    private Date mSelectedTime;

    private java.text.DateFormat dateFormat;
    private SimpleDateFormat hourFormat;

    private View btTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array order fixes the indices 0, 1 and 2 that setupEditable assigns and that
        // databaseCommit turns into the stored type strings, so reordering it changes what gets
        // saved.
        mTypeChoices = new String[] {getString(R.string.label_absence),getString(R.string.label_delay),getString(R.string.label_early_exit)};

        // Initializing formats
        Locale locale= MyApplication.getLocale(getActivity());
        // The formats are built once here; onCreate runs before onCreateView, so setupDate and
        // setupTime can use them when the view is first filled.
        dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL,locale);
        hourFormat = new SimpleDateFormat("HH:mm",locale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_attendance,container,false);

        // Views setup
        tvType = (TextView) v.findViewById(R.id.tvType);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivDate = (ImageView) v.findViewById(R.id.ivDate);
        ivTIme = (ImageView) v.findViewById(R.id.ivTime);
        ivType = (ImageView) v.findViewById(R.id.ivType);
        mJustified = (SwitchCompat) v.findViewById(R.id.swJustified);

        // Time button setup
        btTime = v.findViewById(R.id.btTime);
        btTime.setOnClickListener(timeClickListener);

        // Other listeners setup
        v.findViewById(R.id.btDate).setOnClickListener(dateClickListener);
        v.findViewById(R.id.btType).setOnClickListener(typeClickListener);

        // Icon setup
        ivDate.setVisibility(View.GONE);
        ivTIme.setVisibility(View.GONE);
        ivType.setVisibility(View.GONE);

        // Setting up default values
        setupDefaults();
        setupEditable();
        setupDate();
        setupTime();

        return v;
    }

    private void setupDate() {
        // Shows the locale's full date form, capitalized; a null date empties the label.
        if(mSelectedDate != null) {
            String dateString = dateFormat.format(mSelectedDate);
            dateString = StringUtils.capitalize(dateString, false, true);
            tvDate.setText(dateString);
            ivDate.setVisibility(View.GONE);
        }
        else tvDate.setText("");
    }

    private void setupTime() {
        if(mSelectedTime != null)
        {
            String timeString = hourFormat.format(mSelectedTime);
            tvTime.setText(timeString);
            ivTIme.setVisibility(View.GONE);
        }
        else tvTime.setText("");
    }

    private void setupDefaults() {
        if (mDefaults != null) {
            try {
                // Parses the default with the SQL date format. A missing key parses "" and throws,
                // and like any other failure the exception is swallowed, leaving the selection
                // null.
                Date date = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
                mSelectedDate = new Date(date.getTime());
                // Date and time get separate copies of the same instant, so the time label shows
                // the default's hour and minute and a later picker change to one does not affect
                // the other.
                mSelectedTime = new Date(date.getTime());
            } catch (Exception e) {}
        }
    }

    private void setupEditable() {
        if(mEditable != null)
        {
            Attendance item = new Attendance(mEditable);

            // Maps the stored type to the same index as mTypeChoices. An absence hides the time
            // button because no time is required for index 0.
            switch(item.getType())
            {
                case ABSENCE:
                    tvType.setText(R.string.label_absence);
                    btTime.setVisibility(View.GONE);
                    mSelectedType = 0;
                    break;
                case DELAY:
                    tvType.setText(R.string.label_delay);
                    btTime.setVisibility(View.VISIBLE);
                    mSelectedType = 1;
                    break;
                case EARLY_EXIT:
                    tvType.setText(R.string.label_early_exit);
                    btTime.setVisibility(View.VISIBLE);
                    mSelectedType = 2;
                    break;
                // An unknown type leaves mSelectedType as it was, so unless a type is picked,
                // databaseCommit reports it.
                default:
                    tvType.setText("");
                    btTime.setVisibility(View.VISIBLE);
                    break;
            }

            mJustified.setChecked(item.isJustified());

            Date date = item.getDate();
            if(date != null)
            {
                mSelectedDate = new Date(date.getTime());
                mSelectedTime = new Date(date.getTime());
            }
        }
    }

    final View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog always opens with index 0 preselected, not with the current choice;
            // onSelection returns true so the radio choice is accepted and read on the positive
            // button.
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
                            mSelectedType = dialog.getSelectedIndex();
                            tvType.setText(mTypeChoices[mSelectedType]);
                            ivType.setVisibility(View.GONE);

                            // Show/hide time button
                            btTime.setVisibility(mSelectedType!=0?View.VISIBLE:View.GONE);
                        }
                    })
                    .show();
        }
    };

    final View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting up date wheel
            final Calendar c = Calendar.getInstance();
            // The picker opens on the current selection, or on today if none is set.
            if(mSelectedDate != null) c.setTime(mSelectedDate);

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // clear() zeroes the time fields, so mSelectedDate holds midnight of
                            // the picked day; the hour and minute come from mSelectedTime at
                            // commit.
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
                    c.get(Calendar.DAY_OF_MONTH));
            dpd.show(getActivity().getFragmentManager(), "DatePickerFragment");
        }
    };

    final View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting up time wheel
            final Calendar c = Calendar.getInstance();
            if(mSelectedTime != null) c.setTime(mSelectedTime);

            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            // Setting up selected time
                            Calendar c = Calendar.getInstance();
                            // After clear() only hour and minute are set, so the date part of
                            // mSelectedTime is the calendar's cleared default and is dropped at
                            // commit.
                            c.clear();
                            c.set(Calendar.HOUR_OF_DAY,hourOfDay);
                            c.set(Calendar.MINUTE,minute);

                            mSelectedTime = c.getTime();
                            setupTime();
                        }
                    },
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getActivity()));
            tpd.show(getActivity().getFragmentManager(),"TimePickerFragment");
        }
    };

    @Override
    public void addClicked() {
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        databaseCommit(1);
    }

    /**
     * Check the input and execute database manipulation
     * @param mode 0-Add 1-Edit
     */
    private void databaseCommit(int mode)
    {
        String type = tvType.getText().toString();
        boolean justified = mJustified.isChecked();
        // Every failed check adds a message, but only the first one is shown.
        ArrayList<Integer> errors = new ArrayList<>();

        // Check field validity type
        if(mSelectedType == null) {
            errors.add(R.string.error_fill_required_fields);
            ivType.setVisibility(View.VISIBLE);
        }
        // A null type becomes -1, which falls to the default branch, so a missing type adds both
        // the required-field and the type-not-allowed messages.
        int intType = mSelectedType!=null?mSelectedType:-1;
        switch(intType)
        {
            // These fixed strings are what gets stored, whatever text the type label shows in the
            // UI language.
            case 0: type = "Assenza";
                break;
            case 1: type = "Ritardo";
                break;
            case 2: type = "Uscita anticipata";
                break;
            default:
                errors.add(R.string.message_type_not_allowed);
                ivType.setVisibility(View.VISIBLE);
                break;
        }

        // Check date validity
        if(mSelectedDate == null)
        {
            errors.add(R.string.error_fill_required_fields);
            ivDate.setVisibility(View.VISIBLE);
        }
        // Check time validity
        if(mSelectedTime == null && intType != 0)
        {
            errors.add(R.string.error_fill_required_fields);
            ivTIme.setVisibility(View.VISIBLE);
        }

        if(errors.size() > 0)
            Toast.makeText(getActivity(),errors.get(0), Toast.LENGTH_SHORT).show();
        else
        {
            // Takes the hour, minute and second from mSelectedTime and puts them onto
            // mSelectedDate's day with milliseconds zeroed. For example, a picked day (stored as
            // midnight) and a time of 14:30 give that day at 14:30:00.000. With no time, for an
            // absence, the epoch instant's local time of day is used instead.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mSelectedTime!=null?mSelectedTime:new Date(0));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            cal.setTime(mSelectedDate!=null?mSelectedDate:new Date(0));
            cal.set(Calendar.HOUR_OF_DAY,hour);
            cal.set(Calendar.MINUTE,minute);
            cal.set(Calendar.SECOND,second);
            cal.set(Calendar.MILLISECOND,0);
            Date date = cal.getTime();

            // Database
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            boolean success = false;

            // Mode 0 inserts and mode 1 updates the row whose Id is in the edit bundle, with -1 if
            // the key is missing. Justified is stored as 1 or 0 and the third field is null.
            switch(mode) {
                case 0: success = helper.insertAttendance(
                        type,
                        date,
                        null,
                        justified?1:0);
                    break;
                // With no edit bundle, success stays false and the error toast is shown.
                case 1: if(mEditable != null)
                        success = helper.updateAttendance(
                            mEditable.getInt("Id",-1),
                            type,
                            date,
                            null,
                            justified?1:0);
                    break;
            }

            // On failure the form stays open so the user can retry; on success the host activity
            // is closed.
            if (!success)
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            else
            {
                getActivity().finish();
            }
        }
    }

    @Override
    public void setEditable(Bundle editable) {
        mEditable = editable;
    }

    @Override
    public void setDefaults(Bundle defaults) {
        mDefaults = defaults;
    }

    /**
     * Attendance has no color, so the chooser callback does nothing here.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
