/*
 * Builds the form for adding or editing one timetable entry. It keeps the chosen day, start, end,
 * mode, color and subject mode in fields and draws them into the views through the apply methods.
 * The host passes defaults through setDefaults and, when editing, an existing record through
 * setEditable; onCreateView copies that record over the fields before drawing. Click listeners
 * open pickers whose callbacks update the fields and redraw. addClicked and editClicked call
 * commit, which validates through checkParams, writes a row for the timetable selected in
 * preferences, and finishes the activity on success.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddTimetableFragment_v2 extends AddFragment {
    /**
     * Bundle keys read by setDefaults: day is the 1-based day number, start and end are minutes
     * from midnight, and mode is the integer passed to TimetableEntry.Mode.getMode.
     */
    public static final String DEFAULT_DAY = "default_day";
    public static final String DEFAULT_START = "default_start";
    public static final String DEFAULT_END = "default_end";
    public static final String DEFAULT_MODE = "default_mode";

    private EditText etSubject;
    private EditText etRoom;
    private EditText etTeacher;
    private EditText etNotes;
    private SwitchCompat swSubject;
    private TextView tvDay;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvColor;
    private ImageView ivColor;
    private View vColor;

    /**
     * Record being edited, or null when adding; applyEditable copies its values into the form and
     * commit reads its Id for updates.
     */
    private Bundle mEditable;
    private DatabaseHelper mHelper;
    /**
     * ARGB color of the entry; commit saves it in both modes, though the color row is only shown
     * when the entry is not subject-based.
     */
    private int mColor;

    /**
     * In subject-based mode the subject field cannot take focus, so a click opens the chooser with
     * the current text, and a pick fills the form through handleSubjectSelection.
     */
    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Resets the hint color that checkParams may have set to the error color.
            etSubject.setHintTextColor(getResources().getColor(R.color.textHint));

            SubjectChooserDialog.createInstance(getActivity(), etSubject.getText().toString(), new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item) {
                    handleSubjectSelection(item);
                }
            }).show();
        }
    };

    final View.OnFocusChangeListener subjectFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                etSubject.setHintTextColor(getResources().getColor(R.color.textHint));
            }
        }
    };

    /**
     * Switching between a chosen and a typed subject clears the current text and redraws both the
     * subject field and the color row for the new mode.
     */
    final View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etSubject.setText("");
            mSubjectBased = !mSubjectBased;
            applySubject();
            applyColor();
        }
    };

    final View.OnClickListener colorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a ColorChooserActivity host can show the dialog; the chosen color comes back
            // through onColorSelection.
            if (getActivity() instanceof ColorChooserActivity) {
                ((ColorChooserActivity) getActivity()).showColorChooserDialog();
            }
        }
    };

    final View.OnClickListener dayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.timetable_add_day_dialog_title)
                    .items(R.array.spinner_days)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // List positions are 0-based and days 1-based, so the first item,
                            // position 0, becomes day 1.
                            mDay = position + 1;
                            applyTime();
                        }
                    })
                    .show();
        }
    };

    final View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In TIME mode the start is picked as a clock time; otherwise the user types a period
            // number.
            if (mMode == TimetableEntry.Mode.TIME) {
                Calendar c = Calendar.getInstance();
                // With no start set, the picker opens at the current hour on the hour; otherwise
                // at the stored time, so 510 opens at 8:30.
                c.set(Calendar.MINUTE, 0);
                if (mStart >= 0) {
                    c.set(Calendar.HOUR_OF_DAY, (int) Math.floor(mStart / 60));
                    c.set(Calendar.MINUTE, mStart % 60);
                }

                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        mStart = (hourOfDay * 60) + minute;
                        // An unset end defaults to one hour later, so picking 8:30 gives start 510
                        // and end 570.
                        if (mEnd < 0) mEnd = mStart + 60;
                        applyTime();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)
                        .show(getFragmentManager(), "tpf");
            } else {
                new MaterialDialog.Builder(getActivity())
                        .positiveText(R.string.label_confirm)
                        .negativeText(R.string.label_cancel)
                        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .input(R.string.timetable_add_start_dialog_hint, 0, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Period n starts at (n-1)*60, so period 3 gives 120. Text that is
                                // not an integer, such as 2.5 allowed by the decimal flag, leaves
                                // res null and sets -1. Period 0 gives -60, which is likewise
                                // shown as empty and rejected as negative by checkParams.
                                Integer res = null;
                                try {
                                    res = Integer.parseInt(input.toString());
                                } catch (Exception e) {
                                }

                                // Periods are stored as minutes, one hour per period
                                mStart = res != null ? ((res - 1) * 60) : -1;
                                applyTime();
                            }
                        })
                        .show();
            }
        }
    };

    final View.OnClickListener endListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMode == TimetableEntry.Mode.TIME) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.MINUTE, 0);
                if (mEnd >= 0) {
                    // Same preset as for the start, using the stored end.
                    c.set(Calendar.HOUR_OF_DAY, (int) Math.floor(mEnd / 60));
                    c.set(Calendar.MINUTE, mEnd % 60);
                }

                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // The start is not adjusted here, so an end before the start is only
                        // caught by checkParams.
                        mEnd = (hourOfDay * 60) + minute;
                        applyTime();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)
                        .show(getFragmentManager(), "tpf");
            } else {
                new MaterialDialog.Builder(getActivity())
                        .positiveText(R.string.label_confirm)
                        .negativeText(R.string.label_cancel)
                        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .input(R.string.timetable_add_end_dialog_hint, 0, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                Integer res = null;
                                try {
                                    res = Integer.parseInt(input.toString());
                                } catch (Exception e) {
                                }

                                // Period n ends at n*60, so period 3 gives 180, and with the start
                                // above the slot spans 120 to 180. A failed parse sets -1.
                                mEnd = res != null ? (res * 60) : -1;
                                applyTime();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * -1 marks an unset day, start or end; start and end are minutes from midnight, and in period
     * mode each one-hour slot stands for one period.
     */
    private boolean mSubjectBased = true;
    private int mDay = -1;
    private int mStart = -1;
    private int mEnd = -1;
    private TimetableEntry.Mode mMode = TimetableEntry.Mode.CLASSIC;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = DatabaseManager.getDefaultHelper(getActivity());
        // Starting color, replaced by applyEditable when editing or by the color chooser.
        mColor = getResources().getColor(R.color.amber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_timetable_v2, container, false);

        etSubject = (EditText) v.findViewById(R.id.etSubject);
        etRoom = (EditText) v.findViewById(R.id.etRoom);
        etTeacher = (EditText) v.findViewById(R.id.etTeacher);
        etNotes = (EditText) v.findViewById(R.id.etNotes);

        swSubject = (SwitchCompat) v.findViewById(R.id.swSubject);
        tvDay = (TextView) v.findViewById(R.id.tvDay);
        tvStart = (TextView) v.findViewById(R.id.tvStart);
        tvEnd = (TextView) v.findViewById(R.id.tvEnd);
        tvColor = (TextView) v.findViewById(R.id.tvColor);
        ivColor = (ImageView) v.findViewById(R.id.ivColor);
        vColor = v.findViewById(R.id.vColor);

        // A click listener is used rather than a checked-change listener, so the setChecked call
        // in applySubject does not toggle the mode again.
        swSubject.setOnClickListener(switchListener);
        etSubject.setOnFocusChangeListener(subjectFocusListener);

        // A long press clears the subject in either mode.
        etSubject.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                etSubject.setText("");
                return true;
            }
        });

        tvDay.setOnClickListener(dayListener);
        tvStart.setOnClickListener(startListener);
        tvEnd.setOnClickListener(endListener);

        // applyEditable must run first, because it overwrites the fields that the other apply
        // methods draw.
        applyEditable();
        applySubject();
        applyColor();
        applyTime();

        return v;
    }

    /**
     * With no record, the values from setDefaults or the field initialisers stay in place.
     */
    private void applyEditable() {
        if (mEditable != null) {
            mMode = TimetableEntry.Mode.getMode(mEditable.getInt("Mode", 0));
            mSubjectBased = mEditable.getInt("SubjectBased", 0) != 0;
            mStart = mEditable.getInt("Start", -1);
            mEnd = mEditable.getInt("End", -1);
            // Falls back to 0xFF444444 when the record has no color.
            mColor = mEditable.getInt("Color", 0xFF444444);

            DateUtils.Day day = null;
            try {
                // The day is stored as a string; if parsing throws, the day stays unset at -1.
                day = new DateUtils.Day(mEditable.getString("Day", ""));
            } catch (Exception ignored) { }
            mDay = day != null ? day.toInteger() : -1;

            etSubject.setText(mEditable.getString("Subject", ""));
            etRoom.setText(mEditable.getString("Location", ""));
            etTeacher.setText(mEditable.getString("Teacher", ""));
            etNotes.setText(mEditable.getString("Note", ""));
        }
    }

    private void applySubject() {
        // Subject-based: the field acts as a button opening the chooser. Otherwise it is a normal
        // editable field with no click handler.
        etSubject.setOnClickListener(mSubjectBased ? subjectListener : null);

        etSubject.setFocusable(!mSubjectBased);
        etSubject.setFocusableInTouchMode(!mSubjectBased);
        etSubject.setCursorVisible(!mSubjectBased);

        // Keeps the switch in step with the mode, for example after applyEditable loads a record.
        swSubject.setChecked(mSubjectBased);
    }

    private void applyColor() {
        // In subject-based mode the color row is hidden and its click handler removed; the tint is
        // only refreshed while the row is shown.
        vColor.setVisibility(mSubjectBased ? View.GONE : View.VISIBLE);

        tvColor.setOnClickListener(mSubjectBased ? null : colorListener);

        if (!mSubjectBased) {
            ivColor.setColorFilter(mColor);
        }
    }

    /**
     * Redraws the day, start and end labels, showing a hint text and color for any unset value.
     */
    private void applyTime() {
        String day = null;
        try {
            // If building or formatting the day throws, day stays null and the dialog title is
            // shown as a hint.
            day = new DateUtils.Day(mDay).format(getActivity(), DateUtils.Day.Format.DEFAULT);
        } catch (Exception ignored) { }
        tvDay.setText(day != null ? day : getString(R.string.timetable_add_day_dialog_title));
        tvDay.setTextColor(getResources().getColor(day != null ? R.color.textPrimary : R.color.textHint));

        Resources res = getResources();
        Locale locale = MyApplication.getLocale(getActivity());

        String start = getFormattedStart(locale);
        String end = getFormattedEnd(locale);

        tvStart.setText(start.isEmpty() ? getString(R.string.timetable_add_time) : start);
        tvEnd.setText(end.isEmpty() ? getString(R.string.timetable_add_time) : end);

        tvStart.setTextColor(res.getColor(start.isEmpty() ? R.color.textHint : R.color.textPrimary));
        tvEnd.setTextColor(res.getColor(end.isEmpty() ? R.color.textHint : R.color.textPrimary));
    }

    /**
     * Fills room and note from the stored subject with that name. When none exists, the empty
     * bundle makes both fields empty. The teacher field is left as is.
     */
    private void handleSubjectSelection(String item) {
        Bundle subject = mHelper.getSubject(item);
        if (subject == null) {
            subject = new Bundle();
        }

        etSubject.setText(item);
        etRoom.setText(subject.getString("Room", ""));
        etNotes.setText(subject.getString("Note", ""));
    }

    /**
     * Action 0 inserts a new row and 1 updates the row whose Id is in mEditable. Any other value
     * writes nothing, so success stays false and the error message is shown.
     */
    private void commit(int action) throws Exception {
        String subject = etSubject.getText().toString();
        String room = etRoom.getText().toString();
        String teacher = etTeacher.getText().toString();
        String notes = etNotes.getText().toString();
        // Drops the alpha byte and keeps six uppercase hex digits, so 0xFF444444 becomes 444444.
        String color = String.format("%06X", (0xFFFFFF & mColor));

        DateUtils.Day day = null;
        try {
            // A day that cannot be built stays null, which checkParams reports as missing.
            day = new DateUtils.Day(mDay);
        } catch (Exception ignored) { }

        if (checkParams(subject, day)) {
            SharedPreferences pref = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            // Rows belong to the timetable whose identifier is saved under this key, or the empty
            // string when none is stored.
            String identifier = pref.getString("pref_timetable_selected", "");

            boolean success = false;
            switch (action) {
                case 0: success = mHelper.insertTimetableRegister(identifier, mSubjectBased, day, mStart, mEnd, subject, room, teacher, notes, color); break;
                case 1: success = mHelper.updateTimetableRegister(identifier, mEditable.getInt("Id", -1), mSubjectBased, day, mStart, mEnd, subject, room, teacher, notes, color); break;
            }

            if (!success) {
                showMessage(R.string.message_error);
            } else {
                // Closes the host activity only after a successful write.
                getActivity().finish();
            }
        }
    }

    /**
     * Checks subject, day, missing times and then time order. It marks each bad input in the error
     * color but shows only the first message collected.
     */
    private boolean checkParams(String subject, DateUtils.Day day) {
        boolean status = false;

        int colorError = getResources().getColor(R.color.light_error);
        int colorHint = getResources().getColor(R.color.textHint);

        ArrayList<Integer> errors = new ArrayList<>();
        if (subject.isEmpty()) {
            etSubject.setHintTextColor(colorError);
            errors.add(R.string.error_fill_required_fields);
        }
        if (day == null) {
            tvDay.setTextColor(colorError);
            errors.add(R.string.error_fill_required_fields);
        }
        // A missing time marks the missing side in the error color and the other in the hint
        // color.
        if (mStart < 0 || mEnd < 0) {
            tvStart.setTextColor(mStart < 0 ? colorError : colorHint);
            tvEnd.setTextColor(mEnd < 0 ? colorError : colorHint);
            errors.add(R.string.error_fill_required_fields);
        }

        // The end must be strictly after the start. This check also runs when a time is missing:
        // two unset times add a second message, and start 120 with end -1 turns both labels to the
        // error color. Only the first message is shown.
        if (mStart >= mEnd) {
            tvStart.setTextColor(colorError);
            tvEnd.setTextColor(colorError);
            errors.add(R.string.timetable_add_error_time_invalid);
        }

        if (errors.isEmpty()) {
            status = true;
        } else {
            showMessage(errors.get(0));
        }

        return status;
    }

    @Override
    public void setDefaults(Bundle defaults) {
        // The values are stored as given. onCreateView draws them, and applyEditable replaces day,
        // start, end and mode when a record is set.
        mDay = defaults.getInt(DEFAULT_DAY, -1);
        mStart = defaults.getInt(DEFAULT_START, -1);
        mEnd = defaults.getInt(DEFAULT_END, -1);
        mMode = TimetableEntry.Mode.getMode(defaults.getInt(DEFAULT_MODE, 0));
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // Stores the picked color and redraws the tint.
        mColor = selectedColor;
        applyColor();
    }

    @Override
    public void addClicked() {
        // Exceptions from commit are dropped without any message.
        try {
            commit(0);
        } catch (Exception ignored) { }
    }

    @Override
    public void editClicked() {
        try {
            // The update path needs mEditable set through setEditable, because commit reads the
            // record's Id.
            commit(1);
        } catch (Exception ignored) { }
    }

    @Override
    public void setEditable(Bundle editable) {
        mEditable = editable;
    }

    private void showMessage(@StringRes int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    private String getFormattedStart(Locale locale) {
        // TIME mode shows a clock time. Period mode shows the ordinal of floor(start/60)+1, so
        // start 120 shows the 3rd period.
        return mStart < 0 ? "" :
                (mMode == TimetableEntry.Mode.TIME) ?
                        DateUtils.formatTimeInMinutes(mStart, locale) :
                        String.format(getString(R.string.home_classes_period_format), MarksUtils.ordinal((int) Math.floor(mStart/60f) + 1, locale));
    }

    private String getFormattedEnd(Locale locale) {
        // Period mode uses floor(end/60) without +1, because the end is stored at the close of its
        // period: end 180 shows the 3rd period, matching a start of 120.
        return mEnd < 0 ? "" :
                (mMode == TimetableEntry.Mode.TIME) ?
                        DateUtils.formatTimeInMinutes(mEnd, locale) :
                        String.format(getString(R.string.home_classes_period_format), MarksUtils.ordinal((int) Math.floor(mEnd/60f), locale));
    }
}
