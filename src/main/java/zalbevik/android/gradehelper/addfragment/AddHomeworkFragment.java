/*
 * Provides the form for adding or editing a homework entry with a title, note, subject and due
 * date. setDefaults and setEditable store bundles that onCreateView applies, defaults first and
 * then the edited entry's values. The subject and date pickers update mSubject and mSelectedDate
 * and refresh their labels. databaseCommit checks the required fields, inserts or updates through
 * the default DatabaseHelper, then notifies the widget and closes the activity on success.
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

public class AddHomeworkFragment extends AddFragment {

    /**
     * Unlike the grade form, there is no initial date: this stays null until a default, an edited
     * entry or the picker sets it.
     */
    private Date mSelectedDate;
    private String mSubject = null;

    private Bundle mEditable;
    private Bundle mDefaults;

    private EditText etName;
    private EditText etNote;
    private TextView tvDueDate;
    private TextView tvSubject;
    private ImageView ivSubject;
    private ImageView ivDueDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_homework, container, false);

        etName = (EditText)v.findViewById(R.id.etName);
        etNote = (EditText)v.findViewById(R.id.etNote);
        tvSubject = (TextView) v.findViewById(R.id.tvSubject);
        tvDueDate = (TextView) v.findViewById(R.id.tvDueDate);
        ivSubject = (ImageView) v.findViewById(R.id.ivSubject);
        ivDueDate = (ImageView) v.findViewById(R.id.ivDueDate);

        v.findViewById(R.id.btSubject).setOnClickListener(subjectListener);
        v.findViewById(R.id.btDueDate).setOnClickListener(dueByListener);

        ivSubject.setVisibility(View.GONE);
        ivDueDate.setVisibility(View.GONE);

        // Editable values are applied after the defaults so they take priority; setupDate and
        // setupSubject then show the final values.
        setupDefaults();
        setupEditable();
        setupDate();
        setupSubject();

        return v;
    }

    final View.OnClickListener dueByListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Opens the app's own date picker on the current selection. A null date in the
            // callback clears the selection; setupDate then leaves the label as it was, and
            // databaseCommit flags the date.
            DatePickerDialog.createInstance(getActivity(), mSelectedDate, new DatePickerDialog.Callback() {
                @Override
                public void onDateSelected(@Nullable Date date) {
                    mSelectedDate = date;
                    setupDate();
                }
            }).show();
        }
    };

    final View.OnClickListener subjectListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            SubjectChooserDialog.createInstance(getActivity(), tvSubject.getText().toString(), new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item) {
                    mSubject = item;
                    setupSubject();
                }
            }).show();
        }
    };

    private void setupEditable(){
        if (mEditable != null){
            // Read without a fallback, so a missing key gives null, which setupSubject skips.
            mSubject = mEditable.getString("Subject");

            try {
                // If the stored due date cannot be parsed, any default date set earlier is kept.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("DueBy", ""));
            } catch (ParseException ignored) {}

            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));
        }
    }

    private void setupDefaults(){
        if (mDefaults != null){
            String subject = mDefaults.getString("Subject_Default", "");
            if (!subject.equals("")){
                // The default subject is written to the label here as well as to mSubject.
                tvSubject.setText(subject);
                mSubject = subject;
            }
            try {
                // Defaults may also carry a due date in the SQL date format; an unparsable or
                // missing value is ignored.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mDefaults.getString("DueBy", ""));
            } catch (ParseException ignored) {}
        }
    }

    private void setupSubject(){
        if (mSubject != null && !mSubject.isEmpty()){
            tvSubject.setText(mSubject);
            ivSubject.setVisibility(View.GONE);
        }
    }

    private void setupDate(){
        if (mSelectedDate != null) {
            Locale locale = MyApplication.getLocale(getActivity());
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
            tvDueDate.setText(StringUtils.capitalize(dateFormat.format(mSelectedDate), false, true));
            ivDueDate.setVisibility(View.GONE);
        }
    }

    /**
     * actionType 0 inserts and 1 updates. The title, subject and due date are all required. A
     * missing subject or date also shows its warning icon; an empty title only blocks the save and
     * triggers the toast.
     */
    private void databaseCommit(int actionType){

        String title = etName.getText().toString();
        String note = etNote.getText().toString();

        boolean check = true;

        if (title.isEmpty()){
            check = false;
        }
        if (mSubject == null || mSubject.isEmpty()){
            check = false;
            ivSubject.setVisibility(View.VISIBLE);
        }

        if(mSelectedDate == null){
            check = false;
            ivDueDate.setVisibility(View.VISIBLE);
        }

        if (!check){
            Toast.makeText(getActivity(), R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
        }
        else{
            boolean success = false;

            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());

            switch (actionType){
                case 0:
                    success = helper.insertHomework(title, mSubject, note, mSelectedDate, null);
                    break;
                case 1:
                    success = helper.updateHomework(mEditable.getInt("Id"), title, mSubject, note, mSelectedDate, null);
                    break;
            }

            if (success){
                // Notifies the widget only after a successful write, so it reflects the saved
                // homework before the activity closes.
                notifyWidget();
                getActivity().finish();
            }
            else{
                Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setEditable(Bundle editable) {
        this.mEditable = editable;
    }

    @Override
    public void setDefaults(Bundle defaults) {
        mDefaults = defaults;
    }

    @Override
    public void addClicked() {
        // The keyboard is hidden first, so it does not stay open while the toast shows or the
        // activity finishes.
        hideKeyboard();
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        hideKeyboard();
        databaseCommit(1);
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
