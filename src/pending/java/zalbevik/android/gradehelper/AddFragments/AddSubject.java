/*
 * Shows a form for creating or editing a subject: name, room, note, color, linked teachers and an
 * optional weekly reception slot. The host should call setEditable and, if needed, setService
 * before the view is created, because onCreateView fills the fields and loads the teachers from
 * that state. Each dialog writes its result into a field (mColor, mTeachers,
 * mReceptionDay/mReceptionTime), and a matching setup method then redraws the view. addClicked and
 * editClicked both lead to databaseCommit, which validates the input, writes to the service
 * database or the default one, and finishes the activity on success.
 */
package zalbevik.android.gradehelper.AddFragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.Dialogs.DayTimeDialog;
import zalbevik.android.gradehelper.Dialogs.TeacherChooserDialog;
import zalbevik.android.gradehelper.Models.Teacher;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AddSubject extends AddFragment {
    /**
     * When null, every read and write uses the default local database; when set, databaseCommit
     * writes through its database instead.
     */
    private Service mService = null;
    private int mColor;
    /**
     * The reception slot counts as set only when the day is in 0..6 and the time is non-null. Both
     * values are passed unchanged, including null, to insertSubject and updateSubject.
     */
    private Integer mReceptionDay = null;
    private Date mReceptionTime = null;

    /**
     * Holds the subject being edited under the keys Name, Room, Teacher, Note, Day, Time, Color
     * and Id; it stays null in add mode.
     */
    private Bundle mEditable;
    private ArrayList<Teacher> mTeachers;

    private EditText etName, etRoom, etNote;
    private TextView tvTeacher, tvReception;
    private View mColorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list so setupTeachers and databaseCommit work before any teacher is
        // chosen; in edit mode setupEditable replaces it.
        mTeachers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_subject, container, false);

        etName = (EditText) v.findViewById(R.id.etName);
        etRoom = (EditText) v.findViewById(R.id.etRoom);
        tvTeacher = (TextView) v.findViewById(R.id.tvTeacher);
        etNote = (EditText) v.findViewById(R.id.etNote);
        tvReception = (TextView) v.findViewById(R.id.tvReception);

        mColorView = v.findViewById(R.id.viewColor);

        tvTeacher.setOnClickListener(teacherClickListener);
        v.findViewById(R.id.color_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorChooserDialog();
            }
        });
        tvReception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog result overwrites both the day and the time together, then the label
                // is redrawn.
                DayTimeDialog.createInstance(getActivity(), new DayTimeDialog.DayTimeDialogListener() {
                    @Override
                    public void onSelection(int day, Date time) {
                        mReceptionDay = day;
                        mReceptionTime = time;

                        setupReception();
                    }
                }).show();
            }
        });
        tvReception.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A long press clears the slot, so setupReception falls back to the hint text.
                mReceptionDay = null;
                mReceptionTime = null;
                setupReception();

                return true;
            }
        });

        // The default color is set before setupEditable, so a stored color overrides it and an
        // unparsable one leaves orange.
        mColor = getResources().getColor(R.color.orange);

        // setupEditable has to run first because it loads mColor and mTeachers, which setupColor
        // and setupTeachers then draw.
        setupEditable();
        setupColor();
        setupTeachers();

        return v;
    }

    final View.OnClickListener teacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current list is passed as the preselection, and the chosen list replaces it
            // entirely.
            TeacherChooserDialog.createInstance(getActivity(), mTeachers, new TeacherChooserDialog.OnTeachersChosenListener() {
                @Override
                public void onTeachersChosen(ArrayList<Teacher> result) {
                    mTeachers = result;
                    setupTeachers();
                }
            }).show();
        }
    };

    private void setupReception() {

        // Any of a null day, a day outside 0..6 or a null time resets the label; for example, day
        // 7 with a valid time still shows the hint.
        boolean reset = false;

        if (mReceptionDay == null) {
            reset = true;
        } else {
            if (mReceptionDay < 0 || mReceptionDay > 6)
                reset = true;
        }

        if (mReceptionTime == null) {
            reset = true;
        }

        if (reset) {

            tvReception.setText(getString(R.string.add_subject_office_hours));
            tvReception.setTextColor(getResources().getColor(R.color.textHint));

        } else {

            String title = "";

            // Index 0 is Monday through to 6, which is Sunday.
            switch (mReceptionDay) {
                case 0: title = getString(R.string.label_monday); break;
                case 1: title = getString(R.string.label_tuesday); break;
                case 2: title = getString(R.string.label_wednesday); break;
                case 3: title = getString(R.string.label_thursday); break;
                case 4: title = getString(R.string.label_friday); break;
                case 5: title = getString(R.string.label_saturday); break;
                case 6: title = getString(R.string.label_sunday); break;
            }

            // "H:mm" has no leading zero on the hour, so 9:05 shows as "9:05"; the day name and
            // this time are then filled into the format string.
            SimpleDateFormat format = new SimpleDateFormat("H:mm", Locale.ITALY);
            String time = String.format(getActivity().getString(R.string.add_subject_office_hours_format), title, format.format(mReceptionTime));

            tvReception.setText(time);
            tvReception.setTextColor(getResources().getColor(R.color.textPrimary));
        }
    }

    private void setupEditable() {
        if (mEditable != null) {

            String name = mEditable.getString("Name", "");
            String room = mEditable.getString("Room", "");
            String teacher = mEditable.getString("Teacher", "");
            String note = mEditable.getString("Note", "");

            etName.setText(name);
            // A stored "-" is treated as an empty placeholder and shown as a blank field.
            etRoom.setText(room.equals("-") ? "" : room);
            tvTeacher.setText(teacher.equals("-") ? "" : teacher);
            etNote.setText(note.equals("-") ? "" : note);

            // The slot is restored only when Day is in 0..6 and Time is non-empty; Bundle.getInt
            // returns 0 for a missing key, so a missing Day passes this check as Monday.
            if ((mEditable.getInt("Day") >= 0 && mEditable.getInt("Day") <= 6) && !mEditable.getString("Time", "").isEmpty()) {
                try {
                    // If parsing fails, the time stays null and the day is not set, so
                    // setupReception shows the hint.
                    mReceptionTime = DateUtils.getSQLDateFormat().parse(mEditable.getString("Time", ""));
                } catch (ParseException ignored) { }

                if (mReceptionTime != null)
                    mReceptionDay = mEditable.getInt("Day");

                setupReception();
            }

            try {
                // The color is stored as hex without the '#'; if parsing fails, the earlier
                // default is kept.
                mColor = Color.parseColor("#" + mEditable.getString("Color", ""));
            } catch (Exception ignored) { }


            // Teachers are always read from the default database. In service mode they come from
            // the local subject with the same name, or form an empty list when there is none.
            DatabaseHelper db = DatabaseManager.getDefaultHelper(getActivity());

            if (mService == null) {
                mTeachers = db.getTeachers(null, (long) mEditable.getInt("Id", -1));
            } else {
                Bundle subjectBundle = db.getSubject(name);
                int idSt = subjectBundle == null ? -1 : subjectBundle.getInt("Id", -1);
                mTeachers = idSt < 0 ? new ArrayList<Teacher>() : db.getTeachers(null, (long) idSt);
            }
        }
    }

    private void setupColor() {
        // The color view's background must be a GradientDrawable, otherwise this cast throws.
        GradientDrawable colorDrawable = (GradientDrawable) mColorView.getBackground();
        colorDrawable.setColor(mColor);
    }

    private void setupTeachers() {
        StringBuilder builder = new StringBuilder();

        // Builds "First Last, First Last", with the separator only between entries; two teachers
        // give "A B, C D".
        for (int i = 0; i < mTeachers.size(); i++) {
            Teacher teacher = mTeachers.get(i);
            builder.append(String.format("%s %s", teacher.getFirstName(), teacher.getLastName()));

            if (i + 1 < mTeachers.size())
                builder.append(", ");

        }

        String text = builder.toString();

        // An empty list produces empty text, which shows the hint string in the hint color.
        boolean ok = !text.isEmpty();

        tvTeacher.setText(ok ? text : getString(R.string.add_subject_teacher));
        tvTeacher.setTextColor(getResources().getColor(ok ? R.color.textPrimary : R.color.textHint));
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
     * Type 0 inserts and type 1 updates; any other value validates the input and then does
     * nothing.
     */
    public void databaseCommit(int type) {

        String name = etName.getText().toString();
        String room = etRoom.getText().toString();
        String note = etNote.getText().toString();
        // Integer.toHexString of an opaque ARGB color gives eight digits with a leading "ff"; for
        // example, 0xFFFF9800 becomes "ffff9800".
        String color = Integer.toHexString(mColor);

        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.message_enter_name, Toast.LENGTH_SHORT).show();
        } else {

            Integer colorPreview = null;

            try {
                // Parsing the hex string back checks that the stored form is valid; if it fails,
                // the message is shown and nothing is saved.
                colorPreview = Color.parseColor("#" + color);
            } catch (Exception ignored) { }

            if (colorPreview == null) {
                Toast.makeText(getActivity(), R.string.message_color_not_valid, Toast.LENGTH_SHORT).show();
            } else {
                DatabaseHelper db = mService == null ? DatabaseManager.getDefaultHelper(getActivity()) : mService.getDatabase();
                // Name uniqueness is checked in the same database that the write will go to.
                boolean exists = db.subjectExists(name);

                switch (type) {

                    case 0:
                        // Adding rejects any name that already exists.
                        if (exists) {
                            Toast.makeText(getActivity(), R.string.message_subject_already_exists, Toast.LENGTH_SHORT).show();
                        } else {
                            long id = db.insertSubject(name, "", room, note, color, mReceptionDay, mReceptionTime);
                            // The new row id from the insert is narrowed to int to link the
                            // teachers.
                            db.setSubjectTeachers((int) id, mTeachers);
                            getActivity().finish();
                        }
                        break;

                    case 1:
                        // Keeping the original name is allowed, and only a clash with another
                        // subject is rejected; edit mode needs mEditable to be non-null here.
                        if (exists && !mEditable.getString("Name", "").equals(name)) {
                            Toast.makeText(getActivity(), R.string.message_subject_already_exists, Toast.LENGTH_SHORT).show();
                        } else {
                            int id = mEditable.getInt("Id", -1);

                            // If the update fails, the error toast is shown and the activity stays
                            // open.
                            boolean outcome = db.updateSubject(id, name, "", room, note, color, mReceptionDay, mReceptionTime);

                            if (!outcome) {
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            } else {
                                if (mService == null) {
                                    db.setSubjectTeachers(id, mTeachers);
                                } else {
                                    // In service mode, the local copy is matched by the original name.
                                    // If no local subject has that name, only the service database
                                    // is updated.
                                    DatabaseHelper db2 = DatabaseManager.getDefaultHelper(getActivity());
                                    Bundle realSubjectBundle = db2.getSubject(mEditable.getString("Name", ""));

                                    if (realSubjectBundle != null) {
                                        int idReal = realSubjectBundle.getInt("Id");
                                        db2.updateSubject(idReal, name, "", room, note, color, mReceptionDay, mReceptionTime);
                                        db2.setSubjectTeachers(idReal, mTeachers);
                                    }
                                }

                                getActivity().finish();
                            }
                        }
                        break;

                }

            }

        }
    }

    @Override
    public void setDefaults(Bundle values) {

    }

    @Override
    public void setEditable(Bundle values) {
        // Must be called before onCreateView, which reads it in setupEditable.
        mEditable = values;
    }

    /**
     * Must be set before onCreateView so that setupEditable takes the service branch.
     */
    public void setService(Service mService) {
        this.mService = mService;
    }

    private void showColorChooserDialog() {

        // The dialog is shown only when the host is a ColorChooserActivity; otherwise the click
        // does nothing.
        if (getActivity() instanceof ColorChooserActivity) {
            ColorChooserActivity activity = (ColorChooserActivity) getActivity();
            activity.showColorChooserDialog();
        }

    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // The chosen color replaces mColor and is drawn at once into the preview.
        mColor = selectedColor;
        setupColor();
    }

}
