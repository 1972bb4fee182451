/*
 * Collects a test's name, note, subject, date and exam type in a form, then inserts or updates
 * that test through the database helper. onCreateView binds the views, loads preset values from
 * the defaults and edit bundles, and renders them with the three setup methods. The picker dialogs
 * write into the shared fields mSubject, mSelectedDate and mSelectedType, then re-run the matching
 * setup method to refresh its label. addClicked and editClicked both end in databaseCommit, which
 * checks every required field, marks the missing ones, and on success refreshes the widget and
 * closes the activity.
 */
package zalbevik.android.gradehelper.addfragment;

import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.dialogs.DatePickerDialog;
import zalbevik.android.gradehelper.dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class AddTestFragment extends AddFragment {
    /**
     * Exam type codes serve both as indexes into mTypeChoices and as the type value written to the
     * database, so their numbers must match that array's order.
     */
    private static final int EXAM_WRITTEN = 0;
    private static final int EXAM_ORAL = 1;

    private EditText etName, etNote;
    private TextView tvSubject, tvDate, tvType;
    /**
     * Static and rebuilt in every onCreate, so all instances share the most recent labels; index 0
     * is the written label and index 1 the oral label.
     */
    private static String[] mTypeChoices;
    private ImageView ivSubject, ivDate, ivType;
    /**
     * mEditable is non-null only in edit mode and also supplies the record Id for updates; both
     * bundles must be set before onCreateView reads them.
     */
    private Bundle mEditable, mDefaults;
    private String mSubject = null;
    private Date mSelectedDate;
    private Integer mSelectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTypeChoices = new String[]{
                getString(R.string.test_written_exam),
                getString(R.string.test_oral_exam)
        };

        // Starts as written so a new test already shows a type label and passes validation without
        // opening the type picker.
        mSelectedType = EXAM_WRITTEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_test, container, false);
        etName = (EditText) v.findViewById(R.id.etName);
        etNote = (EditText) v.findViewById(R.id.etNote);
        tvSubject = (TextView) v.findViewById(R.id.tvSubject);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvType = (TextView) v.findViewById(R.id.tvType);
        ivSubject = (ImageView) v.findViewById(R.id.ivSubject);
        ivDate = (ImageView) v.findViewById(R.id.ivDate);
        ivType = (ImageView) v.findViewById(R.id.ivType);

        v.findViewById(R.id.btSubject).setOnClickListener(subjectListener);
        v.findViewById(R.id.btType).setOnClickListener(typeListener);
        v.findViewById(R.id.btDate).setOnClickListener(dateListener);

        // Initialize views visibility
        ivSubject.setVisibility(View.GONE);
        ivDate.setVisibility(View.GONE);
        ivType.setVisibility(View.GONE);

        // Setup
        setupDefaults();
        // Defaults are applied first so an edited record's subject, and its date when it parses,
        // take precedence; the setup calls come last because they read the fields these two fill.
        setupEditable();
        setupSubject();
        setupDate();
        setupType();

        return v;
    }

    private void setupEditable() {
        if(mEditable != null) {
            // A missing subject becomes an empty string, which setupSubject treats as unset, so
            // the label is left as it is.
            mSubject = mEditable.getString("Subject", "");
            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));
            // getInt returns 0 when the key is absent, which selects written; any other unknown
            // value leaves the type from onCreate.
            switch (mEditable.getInt("Type")) {
                case EXAM_WRITTEN:
                    mSelectedType = EXAM_WRITTEN;
                    break;
                case EXAM_ORAL:
                    mSelectedType = EXAM_ORAL;
                    break;
            }

            try {
                // A missing date parses the empty string, which throws, so any date set from the
                // defaults is kept.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
            } catch (ParseException e) {
                // Date stays unchanged
            }
        }
    }

    private void setupDefaults() {
        if(mDefaults != null) {
            // No fallback here, so a missing key gives null, which setupSubject ignores.
            mSubject = mDefaults.getString("Subject_Default");
            try {
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mDefaults.getString("Date", ""));
            } catch (ParseException e) {
                // Date stays unchanged
            }
        }
    }

    private void setupSubject() {
        // Null or empty values leave whatever the label already shows.
        if(mSubject != null && !mSubject.isEmpty()) {
            tvSubject.setText(mSubject);
            ivSubject.setVisibility(View.GONE);
        }
    }

    private void setupDate() {
        if(mSelectedDate != null) {
            Locale locale = MyApplication.getLocale(getActivity());
            // FULL style includes the weekday, and the app's own locale is used rather than the
            // system locale.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
            ivDate.setVisibility(View.GONE);
        }
    }

    private void setupType() {
        // The bounds check guards the array index, so null or an out-of-range type leaves the
        // label unchanged.
        if(mSelectedType != null && mSelectedType >= 0 && mSelectedType < mTypeChoices.length) {
            tvType.setText(mTypeChoices[mSelectedType]);
            ivType.setVisibility(View.GONE);
        }
    }

    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current label text is passed to the dialog as the existing choice.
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
            MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.add_marks_select_type, null)
                    .positiveButton(R.string.label_select, null, null)
                    .negativeButton(R.string.label_cancel, null, null);
            // -1 is passed when no type is set, so no item starts out selected.
            DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, java.util.Arrays.asList(mTypeChoices),
                            null, mSelectedType != null ? mSelectedType : -1, true, 0, 0, (d, position, text) -> {
                            // Any position outside the array clears the type to null, which
                            // databaseCommit then rejects and marks with the type icon.
                            if (position >= 0 && position < mTypeChoices.length) {
                                mSelectedType = position;
                            } else {
                                mSelectedType = null;
                            }
                            setupType();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
        }
    };

    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DatePickerDialog.createInstance(getActivity(), mSelectedDate, new DatePickerDialog.Callback() {
                @Override
                public void onDateSelected(@Nullable Date date) {
                    // The date may be null, and setupDate then keeps the old label text;
                    // databaseCommit still rejects the null date.
                    mSelectedDate = date;
                    setupDate();
                }
            }).show();
        }
    };

    @Override
    public void addClicked() {
        hideKeyboard();
        // Action code 0 inserts a new row, and editClicked passes 1 to update an existing one.
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        hideKeyboard();
        databaseCommit(1);
    }

    private void databaseCommit(int actionType) {

        // Get data and inform user in case of errors
        String name = etName.getText().toString();
        String note = etNote.getText().toString();
        // Every check runs without returning early, so all missing fields get their warning icon
        // in a single pass.
        boolean check = true;

        // An empty name blocks saving but has no icon, so only the toast reports it.
        if (name.isEmpty()) {
            check = false;
        }

        if(mSubject == null || mSubject.isEmpty()) {
            check = false;
            ivSubject.setVisibility(View.VISIBLE);
        }

        if(mSelectedType == null || mSelectedType < 0 || mSelectedType >= mTypeChoices.length) {
            check = false;
            ivType.setVisibility(View.VISIBLE);
        }

        if(mSelectedDate == null) {
            check = false;
            ivDate.setVisibility(View.VISIBLE);
        }

        if (!check) {
            Toast.makeText(getActivity(), R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        final int t;
        // The type is resolved by comparing its label with the string resources. Because
        // mTypeChoices is built from the same resources, index 0 maps to EXAM_WRITTEN and index 1
        // to EXAM_ORAL.
        String type = mTypeChoices[mSelectedType];
        if (type.equals(getString(R.string.test_written_exam))) {
            t = EXAM_WRITTEN;
        } else if (type.equals(getString(R.string.test_oral_exam))) {
            t = EXAM_ORAL;
        } else {
            Toast.makeText(getActivity(), R.string.message_type_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        }

        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
        boolean success = false;

        switch (actionType) {
            case 0:
                success = helper.insertTest(name, mSubject, t, note, mSelectedDate);
                break;
            case 1:
                // Update mode needs mEditable to be set and to hold an "Id"; its subject, type and
                // date come from the current form fields, not the bundle.
                success = helper.updateTest(mEditable.getInt("Id"), name, mSubject, t, note, mSelectedDate);
                break;
        }

        if (!success) {
            Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
        } else {
            // The widget is notified only after the write succeeds, and then the host activity is
            // closed.
            notifyWidget();
            getActivity().finish();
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
     * Left empty because this form has no color field.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
