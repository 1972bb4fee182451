/*
 * Form fragment for creating or editing one timetable entry. The user picks a day, a start and an
 * end, either as clock times or as lesson periods depending on the mode. The subject is either a
 * saved subject or free text with its own color. Click listeners open dialogs that write into the
 * m-fields, and the apply methods redraw the views from those fields. Defaults and the entry to
 * edit must be handed in before the view is built, because onCreateView applies them. Add or edit
 * then validates the fields and writes a row through the database helper, closing the activity on
 * success.
 */
package zalbevik.android.gradehelper.addfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.models.TimetableEntry.Mode;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddTimetableFragment extends AddFragment {

    //<editor-fold desc="Static Declarations">
    public static final String DEFAULT_DAY = "default_day";
    /**
     * Bundle keys read by setDefaults, together with DEFAULT_DAY above; day, start and end are
     * ints where -1 means unset, and mode is the int given to Mode.getMode.
     */
    public static final String DEFAULT_START = "default_start";
    public static final String DEFAULT_END = "default_end";
    public static final String DEFAULT_MODE = "default_mode";
    //</editor-fold>

    //<editor-fold desc="Private fields">
    private DatabaseHelper mHelper;

    /**
     * Each icon view below is an error marker: checkParams shows it for a bad field and the apply
     * methods hide it once that field has a value.
     */
    private SwitchCompat swSubject;
    private EditText etSubject, etRoom, etTeacher, etNote;
    private TextView tvDay, tvStart, tvEnd;
    private View btSubject, btColor;
    private ImageView ivSubject, ivDay, ivStart, ivEnd, ivColor;

    /**
     * etSubject's own key listener and movement method, saved so free-text mode can give the field
     * back its typing behavior after subject-based mode removed it.
     */
    private KeyListener mKeyListener;
    private MovementMethod mMovementMethod;
    /**
     * Color for free-text entries: it starts as the amber resource and is replaced by an edited
     * entry's color or a chooser selection.
     */
    private int mColor;
    /**
     * True means the subject comes from the chooser and the field is read-only; false means it is
     * typed freely and colored with mColor.
     */
    private boolean mSubjectBased = true;
    /**
     * -1 marks each value as unset. In TIME mode start and end are minutes since midnight (9:30 is
     * 570). Otherwise period N is stored as start (N-1)*60 and end N*60.
     */
    private int mDay = -1, mStart = -1, mEnd = -1;
    private Mode mMode = Mode.CLASSIC;
    /**
     * Bundle of the entry being edited, set by setEditable; null when adding. Its Id key selects
     * the row to update.
     */
    private Bundle mEditable;
    //</editor-fold>

    //<editor-fold desc="Click listeners">
    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chooser is seeded with the current subject text, and a pick is routed through
            // handleSubjectSelection to also prefill the room.
            MaterialDialog dialog = SubjectChooserDialog.createInstance(getActivity(), etSubject.getText().toString(), new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String data) {
                    handleSubjectSelection(data);
                }
            });
            dialog.show();
        }
    };

    final View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text and icon are cleared before flipping the flag so neither mode keeps the
            // other's subject. applySubject and applyColor then rebuild editability, the switch
            // state and the color button for the new mode.
            etSubject.setText("");
            ivSubject.setVisibility(View.GONE);
            mSubjectBased = !mSubjectBased;
            applySubject();
            applyColor();
        }
    };

    final View.OnClickListener colorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chooser exists only when the host activity is a ColorChooserActivity; otherwise
            // the tap does nothing. The chosen color comes back through onColorSelection.
            if (getActivity() instanceof ColorChooserActivity) {
                ((ColorChooserActivity) getActivity()).showColorChooserDialog();
            }
        }
    };

    final View.OnClickListener dayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogListExtKt.listItems(new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.timetable_add_day_dialog_title, null), R.array.spinner_days, null, null, true, (dialog, which, text) -> {
                            // List indexes start at 0 while stored days start at 1, so the first
                            // entry of spinner_days becomes day 1.
                            mDay = which + 1;
                            applyTime();
                            return kotlin.Unit.INSTANCE;
                    }).show();
        }
    };

    final View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // TIME mode uses a clock picker; any other mode asks for a period number typed into a
            // dialog.
            if (mMode == Mode.TIME) {
                Calendar now = Calendar.getInstance();
                // The picker opens at the stored start or, if start is unset, at the current hour
                // with minutes zeroed; mStart 570 opens at 9:30.
                now.set(Calendar.MINUTE, 0);
                if (mStart >= 0) {
                    now.set(Calendar.HOUR_OF_DAY, (int) Math.floor(mStart / 60));
                    now.set(Calendar.MINUTE, mStart % 60);
                }
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                mStart = hourOfDay*60 + minute;
                                // A missing end defaults to one hour after the start: a start of
                                // 9:30 (570) gives an end of 630, which is 10:30.
                                if (mEnd < 0)
                                    mEnd = mStart + 60;
                                applyTime();
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(getActivity())
                );
                tpd.show(getFragmentManager(), "tpf");
            } else {
                MaterialDialog input = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                        .positiveButton(R.string.label_confirm, null, dialog -> {
                                CharSequence text = ((EditText) DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.et_input)).getText();
                                Integer result = null;
                                try {
                                    result = Integer.parseInt(text.toString());
                                } catch (Exception ignored) { }
                                // Text that is not a whole number, including decimals the field
                                // accepts, leaves result null and marks start unset. Period 3 is
                                // stored as 120. An entry of 0 gives -60, which counts as unset
                                // because it is negative.
                                mStart = result != null ? (result - 1) * 60 : -1;
                                applyTime();
                                return kotlin.Unit.INSTANCE;
                        })
                        .negativeButton(R.string.label_cancel, null, null);
                DialogCustomViewExtKt.customView(input, R.layout.dialog_edittext, null, false, false, false, true);
                EditText field = DialogCustomViewExtKt.getCustomView(input).findViewById(R.id.et_input);
                // The dialog's edit text is looked up only after customView has inflated
                // dialog_edittext into it.
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                field.setHint(R.string.timetable_add_start_dialog_hint);
                input.show();
            }
        }
    };

    final View.OnClickListener endListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMode == Mode.TIME) {
                Calendar now = Calendar.getInstance();
                now.set(Calendar.MINUTE, 0);
                if (mEnd >= 0) {
                    // The dialog opens at the stored end, or at the current hour with minutes
                    // zeroed when no end is set.
                    now.set(Calendar.HOUR_OF_DAY, (int) Math.floor(mEnd / 60));
                    now.set(Calendar.MINUTE, mEnd % 60);
                }
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // Unlike the start picker, setting an end never changes the other
                                // field.
                                mEnd = hourOfDay*60 + minute;
                                applyTime();
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(getActivity())
                );
                tpd.show(getFragmentManager(), "tpf");
            } else {
                MaterialDialog input = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                        .positiveButton(R.string.label_confirm, null, dialog -> {
                                CharSequence text = ((EditText) DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.et_input)).getText();
                                Integer result = null;
                                try {
                                    result = Integer.parseInt(text.toString());
                                } catch (Exception ignored) { }
                                // The end of period N is stored as N*60, one hour past that
                                // period's start. A lesson in period 3 alone is therefore start
                                // 120 and end 180, which passes the start-before-end check.
                                mEnd = result != null ? result * 60 : -1;
                                applyTime();
                                return kotlin.Unit.INSTANCE;
                        })
                        .negativeButton(R.string.label_cancel, null, null);
                DialogCustomViewExtKt.customView(input, R.layout.dialog_edittext, null, false, false, false, true);
                EditText field = DialogCustomViewExtKt.getCustomView(input).findViewById(R.id.et_input);
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                field.setHint(R.string.timetable_add_end_dialog_hint);
                input.show();
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="Fragment lifecycle management">
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is used both to look up saved subjects and to insert or update timetable
        // rows.
        mHelper = DatabaseManager.getDefaultHelper(getActivity());
        // Default color for new free-text entries; applyEditable replaces it when editing.
        mColor = getResources().getColor(R.color.amber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_timetable, container, false);

        //Import views
        etSubject = (EditText) v.findViewById(R.id.etSubject);
        etRoom = (EditText) v.findViewById(R.id.etRoom);
        etTeacher = (EditText) v.findViewById(R.id.etTeacher);
        etNote = (EditText) v.findViewById(R.id.etNote);
        tvDay = (TextView) v.findViewById(R.id.tvDay);
        tvStart = (TextView) v.findViewById(R.id.tvStart);
        tvEnd = (TextView) v.findViewById(R.id.tvEnd);
        btSubject = v.findViewById(R.id.btSubject);
        btColor = v.findViewById(R.id.btColor);
        ivColor = (ImageView) v.findViewById(R.id.ivColor);
        ivSubject = (ImageView) v.findViewById(R.id.ivSubject);
        ivDay = (ImageView) v.findViewById(R.id.ivDay);
        ivStart = (ImageView) v.findViewById(R.id.ivStart);
        ivEnd = (ImageView) v.findViewById(R.id.ivEnd);
        swSubject = (SwitchCompat) v.findViewById(R.id.swSubject);

        //Save listeners and properties
        mMovementMethod = etSubject.getMovementMethod();
        mKeyListener = etSubject.getKeyListener();

        swSubject.setOnClickListener(switchListener);
        btColor.setOnClickListener(colorListener);
        // A long press on the subject button clears the chosen subject in either mode.
        btSubject.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                etSubject.setText(""); //Clear text
                return true;
            }
        });

        //Set click listeners
        v.findViewById(R.id.btDay).setOnClickListener(dayListener);
        v.findViewById(R.id.btStart).setOnClickListener(startListener);
        v.findViewById(R.id.btEnd).setOnClickListener(endListener);

        //Focus on non-editable view
        v.findViewById(R.id.vFocus).requestFocus();

        //Set icons visibility
        ivSubject.setVisibility(View.GONE);
        ivDay.setVisibility(View.GONE);
        ivStart.setVisibility(View.GONE);
        ivEnd.setVisibility(View.GONE);

        //Apply initial state
        applyEditable();
        applySubject();
        applyColor();
        applyTime();

        return v;
    }
    //</editor-fold>

    //<editor-fold desc="View manipulation">
    private void applyEditable() {
        // When adding, mEditable is null and the values from setDefaults are kept.
        if (mEditable != null) {
            TimetableEntry entry = new TimetableEntry(mEditable);
            mMode = entry.getMode();
            mSubjectBased = entry.isSubjectBased();
            mStart = entry.getStart();
            mEnd = entry.getEnd();
            mColor = entry.getColor();

            DateUtils.Day day = entry.getDay();
            // An entry with no day maps to -1, the unset value.
            mDay = day != null ? day.toInteger() : -1;

            etSubject.setText(entry.getSubject());
            etRoom.setText(entry.getLocation());
            etTeacher.setText(entry.getTeacher());
            etNote.setText(entry.getNote());
        }
    }

    private void applySubject() {
        //Enable listener
        btSubject.setOnClickListener(mSubjectBased ? subjectListener : null);

        //Enable edit text (editable)
        if (mSubjectBased) {
            // Removing the key listener and movement method makes the field display-only;
            // focusability and cursor follow the same flag below.
            etSubject.setMovementMethod(null);
            etSubject.setKeyListener(null);
        } else {
            etSubject.setMovementMethod(mMovementMethod);
            etSubject.setKeyListener(mKeyListener);
        }
        etSubject.setFocusable(!mSubjectBased);
        etSubject.setFocusableInTouchMode(!mSubjectBased);
        etSubject.setCursorVisible(!mSubjectBased);

        //Set switch
        swSubject.setChecked(mSubjectBased);
    }

    private void applyColor() {
        // The tint is only refreshed in free-text mode. A color chosen while the button is hidden
        // is kept in mColor and applied when the mode switches back.
        btColor.setVisibility(mSubjectBased ? View.GONE : View.VISIBLE);

        //Tint the color preview
        if (!mSubjectBased) {
            ivColor.setColorFilter(mColor);
        }
    }

    private void applyTime() {
        //Set the day of the week
        String day = null;
        // If building or formatting the day throws, day stays null and the label is cleared.
        try {
            DateUtils.Day d = new DateUtils.Day(mDay);
            day = d.format(getActivity(), DateUtils.Day.Format.DEFAULT);
        } catch (Exception ex) {}

        //Set the day TextView
        if (day != null) {
            // The day error icon is hidden once a day is shown, but it is never shown here; only
            // checkParams shows icons.
            ivDay.setVisibility(View.GONE);
            tvDay.setText(day);
        } else {
            tvDay.setText("");
        }

        //Set the start and the end of the lesson
        Locale locale = MyApplication.getLocale(getActivity());
        String start = getFormattedStart(locale);
        String end = getFormattedEnd(locale);
        tvStart.setText(start);
        tvEnd.setText(end);
        // An empty string means the value is unset, so its error icon is left as it was.
        if (!start.isEmpty()) {
            ivStart.setVisibility(View.GONE);
        }
        if (!end.isEmpty()) {
            ivEnd.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    private void handleSubjectSelection(String subjectName) {
        // The room is prefilled from the saved subject. If no subject has that name, a freshly
        // constructed Subject supplies the room.
        Subject subject = mHelper.getSubject(subjectName);

        if (subject == null) {
            subject = new Subject();
        }

        etSubject.setText(subjectName);
        etRoom.setText(subject.getRoom());

        ivSubject.setVisibility(View.GONE);
    }

    /**
     * Operation 0 inserts and 1 updates. Any other value leaves result false, so the error toast
     * is shown.
     */
    private void commit(int operation) throws Exception {
        //Get params
        String subject = etSubject.getText().toString();
        String room = etRoom.getText().toString();
        String teacher = etTeacher.getText().toString();
        String note = etNote.getText().toString();
        // Alpha is masked off and the RGB part is written as six uppercase hex digits: 0xFF1E88E5
        // becomes "1E88E5".
        String color = String.format("%06X", 0xFFFFFF & mColor);

        DateUtils.Day day = null;
        try {
            // If the Day constructor throws, day stays null and checkParams rejects the form.
            day = new DateUtils.Day(mDay);
        } catch (Exception ex) {}

        //Check params
        if (checkParams(subject, day)) {
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            // Rows go to the timetable stored under pref_timetable_selected in MainActivity's
            // preferences, or an empty string if none is stored.
            String identifier = preferences.getString("pref_timetable_selected", "");

            //Commit the data (0 = add, 1 = edit)
            boolean result = false;
            switch (operation) {
                case 0:
                    result = mHelper.insertTimetableRegister(identifier, mSubjectBased, day, mStart, mEnd,
                            subject, room, teacher, note, color);
                    break;
                case 1:
                    // Requires setEditable to have been called. The row id comes from the Id key,
                    // or -1 if it is missing.
                    result = mHelper.updateTimetableRegister(identifier, mEditable.getInt("Id", -1),
                            mSubjectBased, day, mStart, mEnd, subject, room, teacher, note, color);
                    break;
            }

            //Check result
            if (!result) {
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            } else {
                // On success the host activity is closed, ending the add or edit screen.
                getActivity().finish();
            }
        }
    }

    /**
     * Every failing check adds a message and shows its field's icon, but only the first message is
     * shown as a toast.
     */
    private boolean checkParams(String subject, DateUtils.Day day) {
        //Hide the subject error icon
        ivSubject.setVisibility(View.GONE);

        //Check the input data
        ArrayList<Integer> errors = new ArrayList<>();
        if (subject.isEmpty()) {
            errors.add(R.string.error_fill_required_fields);
            ivSubject.setVisibility(View.VISIBLE);
        }
        if (day == null) {
            errors.add(R.string.error_fill_required_fields);
            ivDay.setVisibility(View.VISIBLE);
        }
        if (mStart < 0 || mEnd < 0) {
            errors.add(R.string.error_fill_required_fields);
            if (mStart < 0)
                ivStart.setVisibility(View.VISIBLE);
            if (mEnd < 0)
                ivEnd.setVisibility(View.VISIBLE);
        }
        // This check also fires when a time is unset: with both at -1, or with start 120 and end
        // -1. An empty form therefore lists several errors, and the toast shows the
        // required-fields message first.
        if (mStart >= mEnd) {
            errors.add(R.string.timetable_add_error_time_invalid);
            ivStart.setVisibility(View.VISIBLE);
            ivEnd.setVisibility(View.VISIBLE);
        }

        //Send errors
        if (!errors.isEmpty()) {
            Toast.makeText(getActivity(), errors.get(0), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    //<editor-fold desc="Override">
    @Override
    public void setDefaults(Bundle bundle) {
        // These values reach the views only if this runs before onCreateView; when editing,
        // applyEditable later overrides them. Missing keys give -1 and mode 0.
        mDay = bundle.getInt(DEFAULT_DAY, -1);
        mStart = bundle.getInt(DEFAULT_START, -1);
        mEnd = bundle.getInt(DEFAULT_END, -1);
        mMode = Mode.getMode(bundle.getInt(DEFAULT_MODE, 0));
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // The new color is stored in every mode but only drawn while the free-text color button is
        // visible.
        mColor = selectedColor;
        applyColor();
    }

    @Override
    public void addClicked() {
        // Any exception from commit is discarded, so a failure shows nothing beyond the toasts
        // commit itself produces.
        try {
            commit(0);
        } catch (Exception ignored) {}
    }

    @Override
    public void editClicked() {
        try {
            commit(1);
        } catch (Exception ignored) {}
    }

    @Override
    public void setEditable(Bundle bundle) {
        // This bundle is read only in onCreateView and commit, so it must be set before the view
        // is created.
        mEditable = bundle;
    }
    //</editor-fold>

    //<editor-fold desc="Getters and setters">
    private String getFormattedStart(Locale locale) {
        if (mStart < 0) {
            return "";
        } else {
            switch (mMode) {
                case TIME:
                    return DateUtils.formatTimeInMinutes(getActivity(), locale, mStart);
                default:
                    // Period start is floor(mStart/60)+1, so 120 gives 3, which is shown as an
                    // ordinal through MarksUtils.
                    int period = (int) Math.floor(mStart / 60f) + 1;
                    return String.format(getString(R.string.home_classes_period_format), MarksUtils.ordinal(period, locale));
            }
        }
    }

    private String getFormattedEnd(Locale locale) {
        if (mEnd < 0) {
            return "";
        } else {
            switch (mMode) {
                case TIME:
                    return DateUtils.formatTimeInMinutes(getActivity(), locale, mEnd);
                default:
                    // There is no +1 here because the end of period N is stored as N*60: 180 gives
                    // 3.
                    int end = (int) Math.floor(mEnd / 60f);
                    return String.format(getString(R.string.home_classes_period_format), MarksUtils.ordinal(end, locale));
            }
        }
    }
    //</editor-fold>

}
