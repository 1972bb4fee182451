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

/**
 * Form for adding or editing one homework entry with title, subject, note and due date.
 */
public class AddHomework extends AddFragment {
    private EditText etName, etNote;
    private TextView tvSubject, tvDueDate;

    private String mSubject = null;
    private Date mSelectedDate;

    private Bundle mEditable, mDefaults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Due date is set on default to the next day
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.DAY_OF_YEAR, 1);
        mSelectedDate = c.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Layout inflating
        View v = inflater.inflate(R.layout.fragment_add_homework_v2, container, false);

        etName = (EditText) v.findViewById(R.id.etName);
        tvSubject = (TextView) v.findViewById(R.id.tvSubject);
        tvDueDate = (TextView) v.findViewById(R.id.tvDueBy);
        etNote = (EditText) v.findViewById(R.id.etNote);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        //Action on subject selected
        v.findViewById(R.id.btSubject).setOnClickListener(subjectListener);

        //Action on due by selected
        v.findViewById(R.id.btDueDate).setOnClickListener(dueByListener);

        //Action on FAB clicked
        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide keyboard
                hideKeyboard();
                //Check which activity called the fragment
                Activity activity = getActivity();
                // The host activity decides between insert and update, so this fragment is only
                // expected inside AddActivity or EditActivity.
                if (activity instanceof AddActivity) {
                    addClicked();
                } else if (activity instanceof EditActivity) {
                    editClicked();
                } else {
                    Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Setup saved defaults (if requested)
        setupDefaults();

        //Setup saved editable (if requested)
        setupEditable();

        //Setup date TextView
        setupDate();

        //Setup subject TextView
        setupSubject();

        //Set keyboard mode
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //Return created view
        return v;
    }

    /**Retrieve the subject dialog object, then a callback on a subject selected is called and the
     * subject string is set*/
    final View.OnClickListener subjectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SubjectChooserDialog.createInstance(
                    getActivity(),
                    tvSubject.getText().toString(),
                    new OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(String item) {
                            mSubject = item;
                            setupSubject();
                        }
                    })
                    .show();
        }
    };

    /**Display due by date picker, then a callback on a date selected is called and set*/
    final View.OnClickListener dueByListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar c = Calendar.getInstance();
            if(mSelectedDate!=null) c.setTime(mSelectedDate);
            //Create date picker
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // The calendar is not cleared, so the picked day keeps the current
                            // time of day instead of midnight.
                            Calendar c = Calendar.getInstance();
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

    /**Check if there's an editable item and display it*/
    private void setupEditable(){
        if(mEditable!=null){

            // No default value here, so a missing subject makes mSubject null; setupSubject then
            // shows the not-set text.
            mSubject = mEditable.getString("Subject");

            try {
                // If parsing fails, mSelectedDate keeps its earlier value: the default due date or
                // tomorrow.
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mEditable.getString("DueBy", ""));
            } catch (ParseException e){}

            etName.setText(mEditable.getString("Title", ""));
            etNote.setText(mEditable.getString("Note", ""));
        }
    }

    /**Check if the subject or date is selected by default and display it*/
    private void setupDefaults(){
        if(mDefaults!=null){
            String subject = mDefaults.getString("Subject_Default", "");
            // An empty default subject is ignored so it can never replace a subject that is
            // already set.
            if(!subject.equals("")) mSubject = subject;

            try{
                mSelectedDate = DateUtils.getSQLDateFormat().parse(mDefaults.getString("DueBy", ""));
            } catch (ParseException e){}
        }
    }

    /**Display selected subject*/
    private void setupSubject(){
        if(mSubject!=null && !mSubject.isEmpty()) {
            tvSubject.setText(mSubject);
            // Colour is only set for a chosen subject; it is the reverse of the red used to flag a
            // missing subject on save.
            tvSubject.setTextColor(getResources().getColor(R.color.textSecondary));
        } else {
            tvSubject.setText(getString(R.string.add_fragment_not_set_f));
        }
    }

    /**Display selected date*/
    private void setupDate(){
        if(mSelectedDate!=null) {
            Locale locale = MyApplication.getLocale(getActivity());
            // Built on every call so it follows the locale in use at display time.
            DateFormat mDueDateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
            tvDueDate.setText(StringUtils.capitalize(mDueDateFormat.format(mSelectedDate), false, true));
        }
    }

    /**Get selected data and commit to add the homework*/
    @Override
    public void addClicked() {
        databaseCommit(0);
    }

    /**Get selected data and commit to edit the homework*/
    @Override
    public void editClicked() {
        databaseCommit(1);
    }

    /**Commit data to database
     * @param actionType 0 to add a new homework, 1 to edit the existing one
     * */
    private void databaseCommit(int actionType){
        // Title and subject are required; the note may be empty.
        String title = etName.getText().toString(), note = etNote.getText().toString();
        boolean check = true;

        //Check if title is not empty
        if(title.isEmpty()) check = false;

        //Check if subject has been selected
        if(mSubject==null || mSubject.isEmpty()){
            check = false;
            // Red marks the missing subject until another subject is chosen and setupSubject sets
            // the normal colour again.
            tvSubject.setTextColor(Color.RED);
        }


        if(check==false){
            //Required fields weren't completed
            Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
        } else {
            // Without a due date, nothing is saved and no message is shown.
            if(mSelectedDate!=null) {
                boolean output = false;
                DatabaseHelper databaseHelper = DatabaseManager.getDefaultHelper(getActivity());

                switch (actionType) {
                    case 0:
                        output = databaseHelper.insertHomework(title, mSubject, note, mSelectedDate, null);
                        break;
                    case 1:
                        // Edit mode needs mEditable with an "Id"; this branch does not check for
                        // null.
                        output = databaseHelper.updateHomework(mEditable.getInt("Id"), title, mSubject, note, mSelectedDate, null);
                        break;
                }

                if (!output) {
                    Toast.makeText(getActivity(), R.string.general_diary_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The widget is refreshed only after a successful write and before the screen
                    // closes.
                    notifyWidget();
                    getActivity().finish();
                }
            }
        }
    }

    /**Save the data received in the fragment's instance variable;
     * this data will be displayed in the fragment's views*/
    @Override
    public void setEditable(Bundle e) {
        mEditable = e;
    }

    /**Save the data received in the fragment's instance variable;
     * this data will be displayed in the fragment's views*/
    @Override
    public void setDefaults(Bundle defaults){
        mDefaults = defaults;
    }

    /**Color chooser callback, not used here*/
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }
}
