/*
 * Provides the form for adding a new grade or editing an existing one: mark, weight, note,
 * subject, type, term and date. setEditable and setDefaults must be called before the view is
 * created, because onCreateView reads both bundles through setupDefaults and setupEditable. Those
 * methods also depend on the type and term label arrays that onCreate builds. The picker listeners
 * write the chosen values into the mSelected fields and call the matching update method to show
 * them. addClicked and editClicked then run databaseCommit, which validates everything, converts
 * the mark to a percentage through the grade helper, and inserts or updates the row through the
 * default DatabaseHelper.
 */
package zalbevik.android.gradehelper.addfragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.checkbox.DialogCheckboxExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.dialogs.DialogManager;
import zalbevik.android.gradehelper.dialogs.SubjectChooserDialog;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;
import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddGradeFragment extends AddFragment {
    /**
     * Values of the grade being edited, read by setupEditable. The update branch of databaseCommit
     * reads its "Id" entry. Stays null when no bundle is given, and then nothing is pre-filled.
     */
    private Bundle mEditable;
    /**
     * Presets for a new grade: a 1-based "Term_Default" and a "Subject_Default".
     */
    private Bundle mDefaults;

    /**
     * Converts between the mark the user types and the stored percentage, in both directions.
     * onResume fetches it again, so a grading system changed in GradingSystemChooserActivity takes
     * effect on return.
     */
    private GradeHelper mGradeHelper;

    /**
     * Index into mTypeChoices. databaseCommit maps indexes 0 to 2 to stored type keys. It becomes
     * -1 when an edited grade's type matches no label.
     */
    private int mSelectedType;
    /**
     * Zero-based index into mTermChoices; the database stores it plus one.
     */
    private int mSelectedTerm;
    private String mSelectedSubject;
    private Date mSelectedDate;

    private String[] mTypeChoices;
    private String[] mTermChoices;

    private EditText etMark;
    private EditText etWeight;
    private EditText etNote;
    private TextView tvSubject;
    private TextView tvType;
    private TextView tvDate;
    private TextView tvTerm;
    private ImageView ivMark;
    private ImageView ivSubject;
    private ImageView ivDate;
    private ImageView ivTerm;
    private ImageView ivType;

    @Override
    public void setEditable(Bundle editable){
        mEditable = editable;
    }

    @Override
    public void setDefaults(Bundle defaults){
        mDefaults = defaults;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale locale = MyApplication.getLocale(getActivity());

        mGradeHelper = MyApplication.getGradeHelper(getActivity());

        mSelectedType = 0;
        mSelectedTerm = 0;
        mSelectedSubject = null;
        mSelectedDate = new Date();

        // The order of these labels matters: index 0, 1 and 2 must match the "Scritto", "Orale"
        // and "Pratico" keys used in setupEditable and databaseCommit.
        mTypeChoices = new String[]{
                getString(R.string.label_written),
                getString(R.string.label_oral),
                getString(R.string.label_practical)
        };

        // A term count of zero or less is raised to 1, so the term list always has at least one
        // entry and index 0 stays valid.
        int terms = DatabaseManager.getDefaultHelper(getActivity()).getTermCount();
        if (terms <= 0)
            terms = 1;
        mTermChoices = new String[terms];

        for (int i = 0;i < terms;i++){
            // For example, i = 0 gives the locale's ordinal for 1 followed by the term label,
            // joined with a space.
            mTermChoices[i] = String.format("%s %s", MarksUtils.ordinal(i + 1, locale), getString(R.string.label_term));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The input mode is refreshed on every resume, not only once, because the grading system
        // can change while the settings screen is open.
        updateInputMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_mark, container, false);

        etMark = (EditText)v.findViewById(R.id.etMark);
        etNote = (EditText)v.findViewById(R.id.etNote);
        tvSubject = (TextView)v.findViewById(R.id.tvSubject);
        tvType = (TextView)v.findViewById(R.id.tvType);
        tvDate = (TextView)v.findViewById(R.id.tvDate);
        tvTerm = (TextView)v.findViewById(R.id.tvTerm);
        etWeight = (EditText)v.findViewById(R.id.etWeight);

        ivMark = (ImageView)v.findViewById(R.id.ivMark);
        ivSubject = (ImageView)v.findViewById(R.id.ivSubject);
        ivDate = (ImageView)v.findViewById(R.id.ivDate);
        ivTerm = (ImageView)v.findViewById(R.id.ivTerm);
        ivType = (ImageView)v.findViewById(R.id.ivType);

        v.findViewById(R.id.btSubject).setOnClickListener(subjectListener);
        v.findViewById(R.id.btDate).setOnClickListener(dateListener);
        v.findViewById(R.id.btTerm).setOnClickListener(termListener);
        v.findViewById(R.id.btType).setOnClickListener(typeListener);

        v.findViewById(R.id.btSettings).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GradingSystemChooserActivity.class));
            }
        });

        v.findViewById(R.id.btInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(R.string.add_marks_weight_info, null)
                        .message(R.string.add_marks_weight_info_content, null, null)
                        .negativeButton(R.string.label_close, null, null)
                        .show();
            }
        });

        // All warning icons start hidden. databaseCommit shows the icon for each missing or
        // invalid field, and the update methods hide an icon again once a valid value is chosen.
        ivMark.setVisibility(View.GONE);
        ivSubject.setVisibility(View.GONE);
        ivDate.setVisibility(View.GONE);
        ivTerm.setVisibility(View.GONE);
        ivType.setVisibility(View.GONE);

        // Defaults run first, so an edited grade's values overwrite them. Only then do the update
        // methods show the result in the labels.
        setupDefaults();
        setupEditable();
        updateSubject();
        updateType();
        updateTerm();
        updateDate();

        return v;
    }

    /**
     * Opens a single-choice list of the type labels. The callback stores the chosen index and
     * refreshes the type label.
     */
    final View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.add_marks_select_type, null)
                    .positiveButton(R.string.label_select, null, null)
                    .negativeButton(R.string.label_cancel, null, null);
            DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, java.util.Arrays.asList(mTypeChoices), null, 0, true, 0, 0, (d, selected, text) -> {
                            mSelectedType = selected;
                            updateType();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
        }
    };

    /**
     * Passes the current subject label to the chooser. The chosen subject replaces
     * mSelectedSubject and is shown at once.
     */
    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SubjectChooserDialog.createInstance(getActivity(), tvSubject.getText().toString(), new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item) {
                    mSelectedSubject = item;
                    updateSubject();
                }
            }).show();
        }
    };

    /**
     * The picker always opens on today's date, not on mSelectedDate.
     */
    final View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar c = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Starts from the current time and replaces only year, month and day, so the
                    // stored Date keeps the time of day at which it was picked.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.YEAR, year);
                    mSelectedDate = c.getTime();

                    updateDate();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dpd.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
        }
    };

    final View.OnClickListener termListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.add_marks_select_term, null)
                    .positiveButton(R.string.label_select, null, null)
                    .negativeButton(R.string.label_cancel, null, null);
            // Same flow as the type picker, but over the term labels; the chosen index becomes
            // mSelectedTerm.
            DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, java.util.Arrays.asList(mTermChoices), null, 0, true, 0, 0, (d, selected, text) -> {
                            mSelectedTerm = selected;
                            updateTerm();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
        }
    };

    /**
     * Applies presets for a new grade. "Term_Default" is 1-based: 2 becomes index 1. A missing key
     * gives -1 - 1 = -2, which fails the range check, so term 0 from onCreate stays selected.
     */
    private void setupDefaults(){
        if (mDefaults != null){
            int defaultTerm = mDefaults.getInt("Term_Default", -1) - 1;

            if (defaultTerm >= 0 && defaultTerm < mTermChoices.length)
                mSelectedTerm = defaultTerm;

            // A missing subject gives an empty string, which updateSubject and databaseCommit both
            // treat as no subject.
            mSelectedSubject = mDefaults.getString("Subject_Default", "");
        }
    }

    /**
     * Loads a stored grade into the form. Stored type keys are first turned into the current
     * locale's labels, then matched by equality against mTypeChoices. An unknown type leaves
     * mSelectedType at -1, so no type is shown and databaseCommit flags it.
     */
    private void setupEditable(){
        if (mEditable != null){
            String type = mEditable.getString("Type", "");
            switch (type){
                case "Scritto":
                    type = getString(R.string.label_written);
                    break;
                case "Orale":
                    type = getString(R.string.label_oral);
                    break;
                case "Pratico":
                    type = getString(R.string.label_practical);
                    break;
            }

            mSelectedType = -1;
            for (int i = 0;i < mTypeChoices.length && mSelectedType < 0;i++){
                if (mTypeChoices[i].equals(type)) mSelectedType = i;
            }

            String mark = null;
            try{
                // The stored mark is converted back into the active grading system's notation. Any
                // failure, or a null grade helper, leaves the mark field empty.
                if (mGradeHelper != null) mark = mGradeHelper.getGrade(mEditable.getString("Mark", ""));
            } catch (Exception ignored){}

            // The stored term is 1-based. A missing value gives -2, which updateTerm ignores and
            // databaseCommit rejects.
            mSelectedTerm = mEditable.getInt("Term", -1) - 1;
            mSelectedSubject = mEditable.getString("Subject", "");

            try {
                // If the date cannot be parsed, mSelectedDate keeps the value set in onCreate,
                // which is the current date.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("Date", ""));
            } catch (ParseException ignored) {}

            etMark.setText((mark == null ? "" : mark));
            etWeight.setText(mEditable.getString("Weight", ""));
            // A stored "-" means no note and is shown as an empty field; a missing "Note" also
            // gives an empty field.
            etNote.setText(mEditable.getString("Note", "-").equals("-") ? "" : mEditable.getString("Note", ""));
        }
    }

    /**
     * Sets the mark field's keyboard to match the grading system: decimal digits, plain text, or
     * text forced to capitals. The capitals case also adds an AllCaps filter, so pasted text is
     * upper-cased too. With no grade helper, the field keeps its current input type.
     */
    private void updateInputMode(){

        mGradeHelper = MyApplication.getGradeHelper(getActivity());

        if (mGradeHelper != null){

            switch (mGradeHelper.getInputMode()){
                case NUMERIC:
                    etMark.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case TEXT:
                    etMark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
                case TEXT_ALL_CAPS:
                    etMark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    etMark.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    break;
            }
        }
    }

    /**
     * Shows the date in the locale's FULL style, passed through StringUtils.capitalize. A null
     * date leaves the label unchanged.
     */
    private void updateDate(){
        if (mSelectedDate != null){
            Locale locale = MyApplication.getLocale(getActivity());
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
            tvDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
            ivDate.setVisibility(View.GONE);
        }
    }

    /**
     * An out-of-range index, such as -1 from setupEditable, leaves the label and the warning icon
     * unchanged.
     */
    private void updateType(){
        if (mSelectedType >= 0 && mSelectedType < mTypeChoices.length){
            tvType.setText(mTypeChoices[mSelectedType]);
            ivType.setVisibility(View.GONE);
        }
    }

    private void updateTerm(){
        if (mSelectedTerm >= 0 && mSelectedTerm < mTermChoices.length){
            tvTerm.setText(mTermChoices[mSelectedTerm]);
            ivTerm.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty subject leaves the label showing whatever it had.
     */
    private void updateSubject(){
        if (mSelectedSubject != null && !mSelectedSubject.isEmpty()){
            tvSubject.setText(mSelectedSubject);
            ivSubject.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form and saves it; actionType 0 inserts and 1 updates. Each failing field
     * shows its warning icon and adds an error, but only the first error is shown as a toast. The
     * mark must convert to a percentage, and the weight must parse to a value from 0 to 100
     * inclusive.
     */
    private void databaseCommit(int actionType){

        String mark = etMark.getText().toString();
        String weight = etWeight.getText().toString();
        String note = etNote.getText().toString();

        String type = null;

        ArrayList<Integer> errors = new ArrayList<>();

        if (mark.isEmpty()){
            ivMark.setVisibility(View.VISIBLE);
            errors.add(R.string.error_fill_required_fields);
        }

        if (mSelectedSubject == null || mSelectedSubject.isEmpty()){
            ivSubject.setVisibility(View.VISIBLE);
            errors.add(R.string.error_fill_required_fields);
        }

        if (mSelectedType < 0 || mSelectedType >= mTypeChoices.length){
            ivType.setVisibility(View.VISIBLE);
            errors.add(R.string.error_fill_required_fields);
        }

        if (mSelectedTerm < 0 || mSelectedTerm >= mTermChoices.length){
            ivTerm.setVisibility(View.VISIBLE);
            errors.add(R.string.error_fill_required_fields);
        }

        if (mSelectedDate == null){
            ivDate.setVisibility(View.VISIBLE);
            errors.add(R.string.error_fill_required_fields);
        }

        Float percentage = null;
        try {
            // A mark the grading system cannot convert throws or returns null; both cases lead to
            // the not-allowed error below.
            percentage = mGradeHelper.getPercentage(mark);
        } catch (Exception ignored) { }

        if (percentage == null){
            ivMark.setVisibility(View.VISIBLE);
            errors.add(R.string.message_grade_not_allowed);

            // Besides the toast, this may also open a dialog that points the user to the grading
            // system settings.
            handlePercentageError();
        }

        Float fWeight = null;
        try {
            // An empty weight counts as 100, so it passes. For example, "150" parses to 150 and
            // fails the check below, while "abc" fails to parse and leaves fWeight null.
            fWeight = Float.parseFloat((weight.isEmpty() ? "100" : weight));
        } catch (Exception ignored){}

        if (fWeight == null || fWeight < 0 || fWeight > 100){
            errors.add(R.string.message_weighting_not_allowed);
        }

        // Turns the type index back into the stored key, the reverse of the mapping in
        // setupEditable.
        switch (mSelectedType){
            case 0:
                type = "Scritto";
                break;
            case 1:
                type = "Orale";
                break;
            case 2:
                type = "Pratico";
                break;
            default:
                errors.add(R.string.message_type_not_allowed);
                return;
        }

        if (errors.size() > 0) Toast.makeText(getActivity(), errors.get(0), Toast.LENGTH_SHORT).show();
        else {

            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());

            boolean success = false;
            switch (actionType){
                case 0:
                    // The term is stored 1-based, hence mSelectedTerm + 1.
                    success = helper.insertGrade(percentage, mSelectedSubject, mSelectedTerm + 1, weight, type, note, mSelectedDate, "");
                    break;
                case 1:
                    // The update is keyed by the "Id" of the bundle passed to setEditable.
                    success = helper.updateGrade(mEditable.getInt("Id", -1), percentage, mSelectedSubject, mSelectedTerm + 1, weight, type, note, mSelectedDate, "");
                    break;
            }

            if (success){
                // Closing the host activity on success is what returns the user to the previous
                // screen.
                getActivity().finish();
            }
            else{
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Explains why a grade was rejected and offers the settings screen. Nothing is shown once the
     * user has ticked "don't show again", because that choice is stored as HIDDEN under the
     * "dialog_grading_systems" key.
     */
    private void handlePercentageError(){
        DialogManager.DialogState state = DialogManager.getDialogState(getActivity(), "dialog_grading_systems");
        if (state == DialogManager.DialogState.SHOW){
            MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.message_grade_not_allowed, null)
                    .message(R.string.add_mark_grading_systems_dialog_content, null, null)
                    .negativeButton(R.string.label_close, null, d -> onAny(d, false))
                    .positiveButton(R.string.drawer_settings, null, d -> onAny(d, true));
            DialogCheckboxExtKt.checkBoxPrompt(dialog, R.string.label_dont_show_again, null, false, null)
                    .show();
        }
    }

    /**
     * Handles both dialog buttons. If the checkbox is ticked, the dialog is hidden for the future.
     * Only the positive button opens the grading system chooser. It returns Unit because the
     * dialog's Kotlin callbacks expect it.
     */
    private kotlin.Unit onAny(@NonNull MaterialDialog dialog, boolean positive) {
                            if(DialogCheckboxExtKt.isCheckPromptChecked(dialog)) {
                                DialogManager.setDialogState(getActivity(), "dialog_grading_systems", DialogManager.DialogState.HIDDEN);
                            }
                            if (positive){
                                Intent i = new Intent(getActivity(), GradingSystemChooserActivity.class);
                                startActivity(i);
                            }
                            return kotlin.Unit.INSTANCE;
    }

    @Override
    public void addClicked() {
        // Insert path of databaseCommit.
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        // Update path; it relies on setEditable having supplied the grade's "Id".
        databaseCommit(1);
    }

    /**
     * Color selection has no use in this form, so it is left empty.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
