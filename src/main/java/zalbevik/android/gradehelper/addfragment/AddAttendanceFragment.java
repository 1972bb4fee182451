/*
 * Edits one attendance record (absence, delay or early exit) with a date, an optional time and a
 * justified flag, and writes it through DatabaseHelper. The host passes a defaults bundle or an
 * existing record's bundle through setDefaults and setEditable, and onCreateView reads both,
 * editable last so its values override. The type, date and time click listeners open pickers that
 * update mSelectedType, mSelectedDate and mSelectedTime and refresh their labels. addClicked and
 * editClicked both run databaseCommit, which validates, merges the separate date and time into one
 * instant, then inserts or updates and finishes the activity on success.
 */
package zalbevik.android.gradehelper.addfragment;

import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddAttendanceFragment extends AddFragment {
    /**
     * Built once in onCreate from the app locale and reused by setupDate (full date) and setupTime
     * (24-hour HH:mm).
     */
    private java.text.DateFormat dateFormat;
    private SimpleDateFormat hourFormat;

    /**
     * Read in onCreateView, so these bundles only fill the form if set before the view is created;
     * mEditable is read again at commit for the record Id.
     */
    private Bundle mEditable, mDefaults;
    private String[] mTypeChoices;
    private TextView tvTime, tvDate, tvType;
    private ImageView ivTIme, ivDate, ivType;
    private View btTime;
    private SwitchCompat mJustified;

    /**
     * Day and time of day are held apart and only merged in databaseCommit, which takes the date
     * fields from mSelectedDate and the clock fields from mSelectedTime.
     */
    private Date mSelectedDate, mSelectedTime;
    /**
     * Index codes 0 absence, 1 delay, 2 early exit, matching the order of mTypeChoices, the cases
     * in setupEditable and the switch in databaseCommit; null means no type chosen yet.
     */
    private Integer mSelectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The array order defines the 0/1/2 type codes, so reordering it changes what every other
        // switch reads.
        mTypeChoices = new String[] {
                getString(R.string.label_absence),
                getString(R.string.label_delay),
                getString(R.string.label_early_exit),
        };

        Locale locale = MyApplication.getLocale(getActivity());
        dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
        hourFormat = new SimpleDateFormat("HH:mm", locale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_attendance, container, false);

        tvType = (TextView) v.findViewById(R.id.tvType);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivDate = (ImageView) v.findViewById(R.id.ivDate);
        ivTIme = (ImageView) v.findViewById(R.id.ivTime);
        ivType = (ImageView) v.findViewById(R.id.ivType);
        mJustified = (SwitchCompat) v.findViewById(R.id.swJustified);
        btTime = v.findViewById(R.id.btTime);
        // btTime is kept as a field because its visibility follows the type: hidden for absence,
        // shown otherwise.
        btTime.setOnClickListener(timeClickListener);
        v.findViewById(R.id.btDate).setOnClickListener(dateClickListener);
        v.findViewById(R.id.btType).setOnClickListener(typeClickListener);

        // Error markers start hidden; databaseCommit reveals the ones whose field is missing, and
        // setupDate, setupTime or a type pick hide them again.
        ivDate.setVisibility(View.GONE);
        ivTIme.setVisibility(View.GONE);
        ivType.setVisibility(View.GONE);

        // Defaults run first and editable second so an existing record's date replaces the default
        // before setupDate and setupTime render it.
        setupDefaults();
        setupEditable();
        setupDate();
        setupTime();

        return v;
    }

    /**
     * Shows the selected day as a capitalized full date, or clears the label when no date is set.
     */
    private void setupDate() {
        if(mSelectedDate != null) {
            String dateString = dateFormat.format(mSelectedDate);
            dateString = StringUtils.capitalize(dateString, false, true);
            tvDate.setText(dateString);
            ivDate.setVisibility(View.GONE);

        }
        else
            tvDate.setText("");
    }

    private void setupTime() {
        if(mSelectedTime != null) {
            String timeString = hourFormat.format(mSelectedTime);
            tvTime.setText(timeString);
            ivTIme.setVisibility(View.GONE);
        }
        else
            tvTime.setText("");
    }

    /**
     * A single SQL-format "Date" string seeds both the day and the time of day; any parse failure
     * is swallowed and leaves both unset.
     */
    private void setupDefaults() {
        if(mDefaults != null) {
            try {
                Date date = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
                mSelectedDate = new Date(date.getTime());
                mSelectedTime = new Date(date.getTime());
            } catch (Exception e){}
        }
    }

    private void setupEditable() {
        if(mEditable != null) {
            Attendance item = new Attendance(mEditable);
            // Maps the stored enum to its index code and label; the default branch leaves
            // mSelectedType unchanged, so an unknown type is rejected at commit.
            switch (item.getType()) {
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
                default:
                    tvType.setText("");
                    btTime.setVisibility(View.VISIBLE);
                    break;
            }

            mJustified.setChecked(item.isJustified());

            Date date = item.getDate();
            if(date != null) {
                // Both fields start from the same stored instant, so editing only the date keeps
                // the record's original time of day.
                mSelectedDate = new Date(date.getTime());
                mSelectedTime = new Date(date.getTime());
            }
        }
    }

    @Override
    public void addClicked() {
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        databaseCommit(1);
    }

    /**
     * mode 0 inserts a new record, mode 1 updates the one identified by the editable bundle's Id.
     */
    private void databaseCommit(int mode) {
        String type = tvType.getText().toString();
        boolean justified = mJustified.isChecked();
        ArrayList<Integer> errors = new ArrayList<>();

        // General validation
        if(mSelectedType == null) {
            errors.add(R.string.error_fill_required_fields);
            ivType.setVisibility(View.VISIBLE);
        }
        // A null type maps to -1, which falls into the default case, so a missing type adds two
        // errors; the toast then shows the first, the required-fields message.
        int intType = (mSelectedType != null ? mSelectedType : -1);
        // The stored type is a fixed string chosen by index, independent of the localized label
        // shown in tvType.
        switch (intType) {
            case 0:
                type = "Assenza";
                break;
            case 1:
                type = "Ritardo";
                break;
            case 2:
                type = "Uscita anticipata";
                break;
            default:
                errors.add(R.string.message_type_not_allowed);
                ivType.setVisibility(View.VISIBLE);
                break;
        }

        if(mSelectedDate == null) {
            errors.add(R.string.error_fill_required_fields);
            ivDate.setVisibility(View.VISIBLE);
        }
        // Time is required unless the type is absence; with no type (-1) it is still required.
        if(mSelectedTime == null && intType != 0) {
            errors.add(R.string.error_fill_required_fields);
            ivTIme.setVisibility(View.VISIBLE);
        }

        // All markers are set before this check, but only the first collected error is shown.
        if(errors.size() > 0) {
            // Show toast containing the first error
            Toast.makeText(getActivity(), errors.get(0), Toast.LENGTH_SHORT).show();
        }
        else {
            // Merge date and time
            Calendar cal = Calendar.getInstance();
            // Example: a picked time of 09:15 (stored on the epoch day) and a picked day at
            // midnight merge into that day at 09:15:00.000; an absence with no time takes its
            // clock fields from new Date(0) in the default time zone.
            cal.setTime(mSelectedTime != null ? mSelectedTime : new Date(0));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            // Validation guarantees mSelectedDate is non-null here, so the fallback is not
            // reached.
            cal.setTime(mSelectedDate != null ? mSelectedDate : new Date(0));
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);
            cal.set(Calendar.MILLISECOND, 0);
            Date date = cal.getTime();

            // Insert or update
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            boolean success = false;
            switch (mode) {
                case 0:
                    success = helper.insertAttendance(type, date, null, justified ? 1 : 0);
                    break;
                case 1:
                    // An edit without a bundle leaves success false and shows the error toast; a
                    // missing Id is passed as -1.
                    if(mEditable != null)
                        success = helper.updateAttendance(mEditable.getInt("Id", -1),type, date, null, justified ? 1 : 0);
                    break;
            }

            if(!success)
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            else {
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

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // Not in use
    }

    /**
     * The selected index is stored directly as the type code; picking absence hides the time
     * button but keeps any mSelectedTime, which the merge still uses.
     */
    final View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.add_marks_select_type, null)
                    .positiveButton(R.string.label_select, null, null)
                    .negativeButton(R.string.label_cancel, null, null);
            DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, java.util.Arrays.asList(mTypeChoices), null, 0, true, 0, 0, (d, selected, text) -> {
                            mSelectedType = selected;
                            tvType.setText(mTypeChoices[mSelectedType]);
                            ivType.setVisibility(View.GONE);

                            btTime.setVisibility(mSelectedType != 0 ? View.VISIBLE : View.GONE);
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
        }
    };

    final View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens on the current selection, or today when none is set.
            Calendar c = Calendar.getInstance();
            if(mSelectedDate != null)
                c.setTime(mSelectedDate);
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // Clearing first makes the result midnight of the chosen day;
                            // monthOfYear is zero-based, matching Calendar.MONTH.
                            c.clear();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);
                            mSelectedDate = c.getTime();

                            setupDate();
                        }
                    },
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
            );

            dpd.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
        }
    };

    final View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();
            if(mSelectedTime != null)
                c.setTime(mSelectedTime);

            // Opens at the current selection or the current time, in 12- or 24-hour mode per the
            // device setting.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            Calendar c = Calendar.getInstance();
                            // Clearing first leaves the value on the epoch day with zero seconds;
                            // the picker's second argument is not used, and only hour and minute
                            // matter to the merge.
                            c.clear();
                            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            c.set(Calendar.MINUTE, minute);
                            mSelectedTime = c.getTime();

                            setupTime();
                        }
                    },
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())
            );

            tpd.show(getActivity().getSupportFragmentManager(), "TimePickerFragment");
        }
    };
}
