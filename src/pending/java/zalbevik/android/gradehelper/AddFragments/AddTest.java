/*
 * Shows a form for adding or editing a test: title, subject, written or oral type, date and note.
 * onCreate builds the type labels and defaults to a written test dated tomorrow. onCreateView then
 * applies mDefaults followed by mEditable, so edit values win, and draws each field. The click
 * listeners open pickers that store their result in a field and call the matching setup method.
 * The FAB chooses add or edit from the host activity's class, and databaseCommit validates the
 * input, writes to the default database, refreshes the widget and finishes on success.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddTest extends AddFragment {

    /**
     * These codes are both what is stored in the database and indexes into mTypeChoices.
     */
    private static final int EXAM_WRITTEN = 0;
    private static final int EXAM_ORAL = 1;

    /**
     * Static, so it is shared by every instance and rebuilt from the current resources in each
     * onCreate.
     */
    private static String[] mTypeChoices;

    private Bundle mEditable;
    private Bundle mDefaults;
    private TextView tvSubject, tvType, tvDate;
    private EditText etName, etNote;
    private String mSubject = null;
    /**
     * Null means no valid type is selected; otherwise it is an index into mTypeChoices.
     */
    private Integer mSelectedType;
    private Date mSelectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTypeChoices = new String[] {
            getString(R.string.test_written_exam),
            getString(R.string.test_oral_exam)
        };
        mSelectedType = EXAM_WRITTEN;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Tomorrow at the current time of day.
        c.add(Calendar.DAY_OF_YEAR, 1);
        mSelectedDate = c.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_test_v2, container, false);

        etName = (EditText) v.findViewById(R.id.etName);
        tvSubject = (TextView) v.findViewById(R.id.tvSubject);
        tvType = (TextView) v.findViewById(R.id.tvType);
        tvDate = (TextView) v.findViewById(R.id.tvDueBy);
        etNote = (EditText) v.findViewById(R.id.etNote);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        v.findViewById(R.id.btSubject).setOnClickListener(subjectListener);
        v.findViewById(R.id.btType).setOnClickListener(typeListener);
        v.findViewById(R.id.btDueDate).setOnClickListener(dateListener);

        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The kind of host activity decides the mode; any other host only shows an error
                // toast.
                hideKeyboard();
                Activity a = getActivity();
                if (a instanceof AddActivity) {
                    addClicked();
                } else if (a instanceof EditActivity) {
                    editClicked();
                } else {
                    Toast.makeText(a, R.string.message_error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Defaults are applied before edit data so the edit values override them, and the setup
        // methods run after both.
        setupDefaults();
        setupEditable();
        setupSubject();
        setupDate();
        setupType();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return v;
    }

    private void setupEditable() {
        if (mEditable != null) {
            // A missing Subject gives "", which setupSubject treats as not set.
            mSubject = mEditable.getString("Subject", "");
            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));
            // An unknown code leaves the written-exam default in place.
            switch (mEditable.getInt("Type")) {
                case 0:
                    mSelectedType = EXAM_WRITTEN;
                    break;
                case 1:
                    mSelectedType = EXAM_ORAL;
                    break;
            }
            try {
                // If parsing fails, the date stays as it was before, either tomorrow or the
                // default date.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
            } catch (ParseException ignored) {
            }
        }
    }

    private void setupDefaults() {
        if (mDefaults != null) {
            // Without a fallback this yields null when the key is absent, which later counts as no
            // subject.
            mSubject = mDefaults.getString("Subject_Default");
            try {
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
            } catch (ParseException ignored) {
            }
        }
    }

    private void setupSubject() {
        // The not-set text keeps whatever color the label already has.
        if (mSubject != null && !mSubject.isEmpty()) {
            tvSubject.setText(mSubject);
            tvSubject.setTextColor(getResources().getColor(R.color.textSecondary));
        } else {
            tvSubject.setText(getString(R.string.add_fragment_not_set_f));
        }

    }

    private void setupDate() {
        if (mSelectedDate != null) {
            Locale locale = MyApplication.getLocale(getActivity());
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
            // The full date style uses the app's locale, and the result is passed through
            // StringUtils.capitalize.
            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
        }

    }

    private void setupType() {
        // Only indexes 0 and 1 are valid, because mTypeChoices holds exactly two labels.
        if (mSelectedType == null || mSelectedType < 0 || mSelectedType >= mTypeChoices.length) {
            tvType.setText(R.string.add_fragment_not_set_f);
        } else {
            tvType.setText(mTypeChoices[mSelectedType]);
            tvType.setTextColor(getResources().getColor(R.color.textSecondary));
        }

    }

    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The current label text is passed as the preselection; when nothing is chosen, that
            // is the not-set string.
            SubjectChooserDialog.createInstance(getActivity(), tvSubject.getText().toString(), new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item) {
                    mSubject = item;
                    setupSubject();
                }
            }).show();
        }
    };

    final View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.add_marks_select_type)
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .autoDismiss(true)
                    .items(mTypeChoices)
                    .itemsCallbackSingleChoice(mSelectedType != null ? mSelectedType : -1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                            // An index outside the labels array, such as -1 when nothing is
                            // picked, sets the type to null and shows the not-set text.
                            int position = dialog.getSelectedIndex();

                            if (position < 0 || position >= mTypeChoices.length) {
                                mSelectedType = null;
                            } else {
                                mSelectedType = position;
                            }

                            setupType();
                        }
                    }).build();

            dialog.show();
        }
    };

    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();

            if (mSelectedDate != null) c.setTime(mSelectedDate);

            DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The calendar starts from now, so the chosen day keeps the current time of
                    // day rather than midnight.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.YEAR, year);

                    mSelectedDate = c.getTime();
                    setupDate();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dpd.show(getActivity().getFragmentManager(), "DatePickerFragment");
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

    private void databaseCommit(int type) {

        String title = etName.getText().toString();
        String note = etNote.getText().toString();

        // The title blocks saving without being highlighted, while a missing subject or type turns
        // its label red.
        boolean fieldsFine = true;

        if (title.isEmpty()) {
            fieldsFine = false;
        }

        if (mSubject == null || mSubject.isEmpty()) {
            fieldsFine = false;
            tvSubject.setTextColor(Color.RED);
        }

        if (mSelectedType == null || mSelectedType < 0 || mSelectedType >= mTypeChoices.length) {
            fieldsFine = false;
            tvType.setTextColor(Color.RED);
        }

        if (!fieldsFine) {
            Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
        } else {

            // The label is mapped back to a code by comparing it with the resource strings; for
            // example, the oral label gives 1. A label that matches neither aborts with a toast.
            String selectedType = mTypeChoices[mSelectedType];

            int type_conv;
            if (selectedType.equals(getString(R.string.test_written_exam)))
                type_conv = 0;
            else if (selectedType.equals(getString(R.string.test_oral_exam)))
                type_conv = 1;
            else {
                Toast.makeText(getActivity(), R.string.message_type_not_allowed, Toast.LENGTH_SHORT).show();
                return;
            }

            // With no date set, nothing is saved and no message is shown.
            if (mSelectedDate != null) {
                DatabaseHelper db = DatabaseManager.getDefaultHelper(getActivity());

                boolean outcome = false;
                switch (type) {

                    case 0:
                        outcome = db.insertTest(title, mSubject, type_conv, note, mSelectedDate);
                        break;

                    case 1:
                        // Edit mode assumes mEditable is set; getInt returns 0 when Id is missing.
                        outcome = db.updateTest(mEditable.getInt("Id"), title, mSubject, type_conv, note, mSelectedDate);
                        break;

                }

                if (!outcome) {
                    Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The widget is refreshed before the activity closes, and only after a
                    // successful write.
                    notifyWidget();
                    getActivity().finish();
                }

            }

        }
    }

    @Override
    public void setEditable(Bundle values) {
        // Must be called before onCreateView, which reads it in setupEditable.
        mEditable = values;
    }

    @Override
    public void setDefaults(Bundle values) {
        // Must be called before onCreateView; it supplies the preset subject and date.
        mDefaults = values;
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }

}
