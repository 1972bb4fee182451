/*
 * Collects the fields of one mark (grade text, weight, note, subject, type, term and date) and
 * saves it as a new row or as an update to an existing one through DatabaseHelper. The host passes
 * bundles to setDefaults or setEditable, which are only read when onCreateView runs. onCreateView
 * applies the defaults first and the edited record second, then refreshes every label and attaches
 * the picker dialogs. onResume sets the mark keyboard from the grading system. addClicked and
 * editClicked both run databaseCommit, which validates the input, converts the grade to a
 * percentage, writes the row and finishes the activity on success.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Dialogs.DialogManager;
import zalbevik.android.gradehelper.Dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradingSystemChooserActivity;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Type and term selections are indexes into mTypeChoices and mTermChoices. An index of -1, or any
 * index outside the array, means nothing is chosen: the label shows its hint and databaseCommit
 * refuses to save.
 */
public class AddMarkFragment extends AddFragment {

    //Instance
    private Bundle mEditable;
    /**
     * Holds optional preselections under Term_Default (a 1-based term number) and Subject_Default.
     */
    private Bundle mDefaults;

    @Override
    public void setEditable(Bundle args) {
        // Only the bundle is stored here, so it has an effect only if it is set before
        // onCreateView calls setupEditable.
        mEditable = args;
    }

    @Override
    public void setDefaults(Bundle args) {
        mDefaults = args;
    }

    //Variables
    private GradeHelper mGradeHelper;

    private Locale mLocale;
    /**
     * Index 0, 1 and 2 mean written, oral and practical, matching the order of mTypeChoices and
     * the typeString switch in databaseCommit.
     */
    private int mSelectedType;
    /**
     * Zero-based; it is stored and read back from the database as term number plus one.
     */
    private int mSelectedTerm;
    private String mSelectedSubject;
    /**
     * Starts at the current time in onCreate and is replaced by the edited record's date or the
     * picker's choice.
     */
    private Date mSelectedDate;

    private EditText etMark;
    private EditText etWeight;
    private EditText etNote;

    private TextView tvType;
    private TextView tvTerm;
    private TextView tvSubject;
    private TextView tvDate;

    /**
     * This order must stay in step with the switch in databaseCommit that turns an index into the
     * stored keyword.
     */
    private String[] mTypeChoices;
    private String[] mTermChoices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used only for the ordinal words in the term labels; updateDate asks MyApplication for
        // its own locale.
        mLocale = getResources().getConfiguration().locale;
        mGradeHelper = MyApplication.getGradeHelper(getActivity());

        mSelectedType = 0;
        mSelectedTerm = 0;
        mSelectedSubject = null;
        mSelectedDate = new Date();

        mTypeChoices = new String[]{
                getString(R.string.label_written), getString(R.string.label_oral), getString(R.string.label_practical)
        };

        int terms = DatabaseManager.getDefaultHelper(getActivity()).getTermCount();
        // A term count of zero or less still yields one choice, so the term picker is never empty.
        terms = terms <= 0 ? 1 : terms;

        mTermChoices = new String[terms];
        // Entry i is labelled with the ordinal of i + 1, so index 0 is the first term.
        for (int i = 0; i < terms; i++)
            mTermChoices[i] = String.format("%s %s", MarksUtils.ordinal(i + 1, mLocale), getString(R.string.label_term));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so a grading system changed in
        // GradingSystemChooserActivity takes effect when the user returns.
        updateInputMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_mark_v3, container, false);

        etMark = (EditText) v.findViewById(R.id.etMark);
        tvSubject = (TextView) v.findViewById(R.id.tvSubject);
        tvType = (TextView) v.findViewById(R.id.tvType);
        etWeight = (EditText) v.findViewById(R.id.etWeight);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvTerm = (TextView) v.findViewById(R.id.tvQuarter);
        etNote = (EditText) v.findViewById(R.id.etNote);

        // Defaults run before the edited record so that, in edit mode, the record's values
        // override them. The update calls then show whatever state results.
        setupDefaults();
        setupEditable();

        updateSubject();
        updateType();
        updateTerm();
        updateDate();

        tvType.setOnClickListener(typeListener);
        tvSubject.setOnClickListener(subjectListener);
        tvDate.setOnClickListener(dateListener);
        tvTerm.setOnClickListener(termListener);

        v.findViewById(R.id.btInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.add_marks_weight_info)
                        .content(R.string.add_marks_weight_info_content)
                        .negativeText(R.string.label_close)
                        .show();
            }
        });

        return v;
    }

    /*
        UI setup
     */

    private void setupDefaults() {
        if (mDefaults != null) {
            // Set default term
            int defaultTerm = mDefaults.getInt("Term_Default", -1) - 1;
            if (defaultTerm >= 0 && defaultTerm < mTermChoices.length)
                mSelectedTerm = defaultTerm;

            // Set default subject
            mSelectedSubject = mDefaults.getString("Subject_Default", "");

        }
    }

    private void setupEditable() {
        if (mEditable != null) {

            // The database keeps type keywords ("Scritto", "Orale", "Pratico") written by
            // databaseCommit. These are turned into the localized labels here; any other value is
            // compared to the labels unchanged.
            String type = mEditable.getString("Type", "");
            switch (type) {
                case "Scritto":
                    type = getString(R.string.label_written);
                    break;
                case "Orale":
                    type = getString(R.string.label_oral);
                    break;
                case "Pratico":
                    type = getString(R.string.label_practical);
                    break;
                default:
                    break;
            }

            // If no label matches, the type stays at -1, which shows the hint and blocks saving
            // until the user picks one.
            mSelectedType = -1;
            for (int i = 0; i < mTypeChoices.length && mSelectedType < 0; i++)
                if (mTypeChoices[i].equals(type))
                    mSelectedType = i;

            // The stored mark is converted back into display form by the grading helper. A missing
            // helper or any exception leaves the mark field empty.
            String mark = null;
            try {
                if (mGradeHelper != null) {
                    mark = mGradeHelper.getGrade(mEditable.getString("Mark", ""));
                }
            } catch (Exception e) {
            }

            // A stored term of 3 becomes index 2. A missing key gives -2, which shows the term
            // hint.
            mSelectedTerm = mEditable.getInt("Term", -1) - 1;
            mSelectedSubject = mEditable.getString("Subject", "");

            try {
                // If parsing fails, the date set in onCreate stays selected.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
            } catch (ParseException e) {
            }

            etMark.setText(mark == null ? "" : mark);
            etWeight.setText(mEditable.getString("Weight", ""));
            // A note of "-", or a missing note, is shown as an empty field.
            etNote.setText(mEditable.getString("Note", "-").equals("-") ? "" : mEditable.getString("Note", ""));

        }
    }

    /**
     * The helper is fetched again because the grading system may have changed since onCreate.
     * etMark must already exist, which holds because onResume follows onCreateView.
     */
    private void updateInputMode() {
        mGradeHelper = MyApplication.getGradeHelper(getActivity());
        if (mGradeHelper != null) {
            switch (mGradeHelper.getInputMode()) {
                case NUMERIC:
                    etMark.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case TEXT:
                    etMark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
                case TEXT_ALL_CAPS:
                    etMark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    // The AllCaps filter uppercases typed letters even when the keyboard ignores
                    // the caps flag.
                    etMark.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    break;
            }
        }
    }

    private void updateDate() {
        if (mSelectedDate != null) {
            final Locale locale = MyApplication.getLocale(getActivity());
            // The FULL style includes the weekday and the spelled-out month in the app's chosen
            // locale.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);

            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
        }
    }

    private void updateType() {
        // The single range check covers both -1 and indexes that are too large, falling back to
        // the hint text and hint colour.
        if (mSelectedType >= 0 && mSelectedType < mTypeChoices.length) {
            tvType.setText(mTypeChoices[mSelectedType]);
            tvType.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
        } else {
            tvType.setText(R.string.add_marks_type);
            tvType.setTextColor(getActivity().getResources().getColor(R.color.textHint));

        }
    }

    private void updateTerm() {
        if (mSelectedTerm >= 0 && mSelectedTerm < mTermChoices.length) {
            tvTerm.setText(mTermChoices[mSelectedTerm]);
            tvTerm.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
        } else {
            tvTerm.setText(R.string.add_marks_term);
            tvTerm.setTextColor(getActivity().getResources().getColor(R.color.textHint));

        }
    }

    private void updateSubject() {
        if (mSelectedSubject != null && !mSelectedSubject.isEmpty()) {
            tvSubject.setText(mSelectedSubject);
            tvSubject.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
        } else {
            tvSubject.setText(R.string.add_marks_subject);
            tvSubject.setTextColor(getActivity().getResources().getColor(R.color.textHint));

        }
    }


    /*
        Listeners
     */

    final View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The list always opens with item 0 marked, whatever is currently selected. Returning
            // true from onSelection lets the marked item change. Only the positive button copies
            // getSelectedIndex into mSelectedType, so cancelling keeps the old type.
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.add_marks_select_type)
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .autoDismiss(true)
                    .items(mTypeChoices).itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    return true;
                }
            })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            mSelectedType = dialog.getSelectedIndex();
                            updateType();
                        }
                    })
                    .show();
        }
    };

    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The current label is passed in, and it may be the hint text when no subject is
            // chosen. The callback stores the picked name and refreshes the label.
            SubjectChooserDialog.createInstance(getActivity(), tvSubject.getText().toString(),
                    new OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(String item) {
                            mSelectedSubject = item;
                            updateSubject();
                        }
                    }).show();
        }
    };

    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker always opens on today's date, not on mSelectedDate.
            final Calendar c = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // A fresh Calendar is used, so the saved date keeps the current time
                            // of day and only its year, month and day come from the picker.
                            final Calendar c = Calendar.getInstance();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);

                            mSelectedDate = c.getTime();
                            updateDate();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
            );

            dpd.show(getActivity().getFragmentManager(), "DatePickerFragment");
        }
    };

    final View.OnClickListener termListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.add_marks_select_term)
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .autoDismiss(true)
                    .items(mTermChoices).itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    return true;
                }
            })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            mSelectedTerm = dialog.getSelectedIndex();
                            updateTerm();
                        }
                    })
                    .show();
        }
    };

    /*
        Actions
     */

    private void databaseCommit(int type) {
        // A type of 0 inserts a new row and 1 updates the row whose Id comes from mEditable.
        // Weight and note are optional; everything else is required.
        String mark = etMark.getText().toString();
        String weight = etWeight.getText().toString();
        String note = etNote.getText().toString();

        // Out-of-range indexes count as missing, so an unmatched type (-1) or a stored term beyond
        // the current term count both end here.
        if (mark.isEmpty() || mSelectedSubject == null || mSelectedSubject.isEmpty() || mSelectedType < 0 || mSelectedType >= mTypeChoices.length ||
                mSelectedTerm < 0 || mSelectedTerm >= mTermChoices.length || mSelectedDate == null)
            Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
        else {

            // Get percentage from mark
            Float percentage = null;
            try {
                // The grade text is converted using the active grading system. A null result or
                // any exception means the grade is not valid in that system.
                percentage = mGradeHelper.getPercentage(mark);
            } catch (Exception e) {
            }

            if (percentage == null) {
                // The explanatory dialog appears until the user ticks "don't show again"; after
                // that only a short toast is shown.
                DialogManager.DialogState state = DialogManager.getDialogState(getActivity(), "dialog_grading_systems");
                if (state == DialogManager.DialogState.SHOW) {
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.message_grade_not_allowed)
                            .content(R.string.add_mark_grading_systems_dialog_content)
                            .negativeText(R.string.label_close)
                            .positiveText(R.string.drawer_settings)
                            .checkBoxPromptRes(R.string.label_dont_show_again, false, null)
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The checkbox is saved whichever button closes the dialog.
                                    // Only the positive button opens the grading system settings.
                                    if (dialog.isPromptCheckBoxChecked())
                                        DialogManager.setDialogState(getActivity(), "dialog_grading_systems", DialogManager.DialogState.HIDDEN);
                                    if (which == DialogAction.POSITIVE) {
                                        Intent i = new Intent(getActivity(), GradingSystemChooserActivity.class);
                                        startActivity(i);
                                    }
                                }
                            }).show();
                } else
                    Toast.makeText(getActivity(), R.string.message_grade_not_allowed, Toast.LENGTH_SHORT).show();
            } else {
                // A blank weight counts as 100. The number is parsed only for the range check, and
                // the string itself is what gets stored. For example "50" is accepted, while "150"
                // or "abc" (parsed as -1) are rejected.
                if (weight.isEmpty()) weight = "100";
                int intWeight = -1;
                try {
                    intWeight = Integer.parseInt(weight);
                } catch (Exception exc) {
                }

                if (intWeight >= 0 && intWeight <= 100) {

                    String typeString;
                    // This is the reverse of the mapping in setupEditable. It stores a fixed
                    // keyword instead of the localized label, so saved rows do not depend on the
                    // device language.
                    switch (mSelectedType) {
                        case 0:
                            typeString = "Scritto";
                            break;
                        case 1:
                            typeString = "Orale";
                            break;
                        case 2:
                            typeString = "Pratico";
                            break;
                        default:
                            Toast.makeText(getActivity(), R.string.message_type_not_allowed, Toast.LENGTH_SHORT).show();
                            return;
                    }

                    DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
                    boolean success = false;

                    // Any type other than 0 or 1 leaves success false and shows the error toast.
                    switch (type) {
                        case 0:
                            // The term is saved 1-based, so index 0 is stored as term 1.
                            success = helper.insertMark(percentage, mSelectedSubject, mSelectedTerm + 1, weight, typeString, note, mSelectedDate, "");
                            break;
                        case 1:
                            // Requires setEditable to have been called; otherwise mEditable is
                            // null here. Bundle.getInt returns 0 when the Id key is absent.
                            success = helper.updateMark(mEditable.getInt("Id"), percentage, mSelectedSubject, mSelectedTerm + 1, weight, typeString, note, mSelectedDate, "");
                            break;
                    }

                    // On failure the activity stays open with the input intact so the user can
                    // retry; on success the host activity closes.
                    if (!success)
                        Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
                    else
                        getActivity().finish();
                } else
                    Toast.makeText(getActivity(), R.string.message_weighting_not_allowed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void addClicked() {
        // Insert mode; no Id is needed.
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        // Update mode; it relies on the bundle given to setEditable.
        databaseCommit(1);
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
