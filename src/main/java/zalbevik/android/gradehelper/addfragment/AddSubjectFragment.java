/*
 * Provides the form for adding or editing a subject with a name, room, note, color and a set of
 * teachers. createInstance loads the subject to edit through the default database helper, and
 * onCreateView fills the fields from it. The teacher chooser dialog replaces mTeachers and
 * onColorSelection replaces mColor, and setupTeachers and setupColor redraw each one. addClicked
 * and editClicked both call databaseCommit, which checks the input, writes while the database is
 * locked and finishes the activity on success.
 */
package zalbevik.android.gradehelper.addfragment;

import android.content.Context;
import android.graphics.Color;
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
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.dialogs.TeacherChooserDialog;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;

import java.util.ArrayList;

public class AddSubjectFragment extends AddFragment {

    private EditText etName;
    private EditText etRoom;
    private EditText etNote;
    private TextView tvTeacher;
    private ImageView ivColor;

    private Subject mEditable;
    private ArrayList<Teacher> mTeachers;
    private DatabaseHelper mHelper;
    private Service mService;
    private int mColor;

    /**
     * Returns null instead of a fragment when the helper finds no subject with this name, so
     * callers must check the result. A non-null result always has mEditable set and is in edit
     * mode. mService is read only by databaseCommit, where it blocks renaming.
     */
    public static AddSubjectFragment createInstance(@NonNull Context context, @NonNull String subject, @Nullable Service service) {
        AddSubjectFragment frag = new AddSubjectFragment();
        frag.mService = service;
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(context);
        frag.mHelper = helper;
        Subject item = helper.getSubject(subject);
        if (item != null)
            frag.mEditable = item;
        else frag = null;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeachers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_subject,container,false);

        etName = (EditText) v.findViewById(R.id.etName);
        etRoom = (EditText) v.findViewById(R.id.etRoom);
        etNote = (EditText) v.findViewById(R.id.etNote);
        tvTeacher = (TextView) v.findViewById(R.id.tvTeacher);
        ivColor = (ImageView) v.findViewById(R.id.ivColor);

        v.findViewById(R.id.btTeacher).setOnClickListener(teacherClickListener);
        v.findViewById(R.id.btColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorChooserDialog();
            }
        });

        // Save default/current color
        mColor = getResources().getColor(R.color.orange);

        // Setup fragment
        setupEditable();
        // setupEditable runs first so it can replace the orange default in mColor and the empty
        // teacher list before these two methods draw them.
        setupColor();
        setupTeachers();

        return v;
    }

    private void setupEditable(){
        if (mEditable != null) {
            mColor = mEditable.getColor(Color.DKGRAY);
            // Loads the teachers already linked to this subject by its id, so the chooser dialog
            // opens with them selected.
            mTeachers = mHelper.getTeachers(null, (long) mEditable.getId());
            String name = mEditable.getName();
            String room = mEditable.getRoom();
            String note = mEditable.getNote();
            etName.setText(name);
            // A stored "-" stands for an empty room or note, so it is shown as an empty field
            // here.
            etRoom.setText(room.equals("-") ? "" : room);
            etNote.setText(note.equals("-") ? "" : note);
        }
    }

    private void setupColor(){
        ivColor.setColorFilter(mColor);
    }

    /**
     * Joins each teacher as "first last", separated by ", ". For example, two teachers give "A B,
     * C D". An empty list clears the text.
     */
    private void setupTeachers(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mTeachers.size(); i++) {
            Teacher teacher = mTeachers.get(i);
            builder.append(String.format("%s %s", teacher.getFirstName(), teacher.getLastName()));
            if (i+1 < mTeachers.size())
                builder.append(", ");
        }
        tvTeacher.setText(builder.toString());
    }

    final View.OnClickListener teacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog gets the current list, and its callback replaces that list as a whole
            // instead of merging into it.
            TeacherChooserDialog.createInstance(getActivity(), mTeachers, new TeacherChooserDialog.OnTeachersChosenListener() {
                @Override
                public void onTeachersChosen(ArrayList<Teacher> teachers) {
                    mTeachers = teachers;
                    setupTeachers();
                }
            }).show();
        }
    };

    /**
     * Commit an action (such as add or edit) to the database
     */
    public void databaseCommit(int action){
        String name = etName.getText().toString();
        String room = etRoom.getText().toString();
        String note = etNote.getText().toString();

        if (!name.isEmpty()) {
            Integer color = null;
            try{
                // Turns mColor into a hex string and parses it back only to test that it is valid.
                // For example, 0xFFFF8800 becomes "#ffff8800" and parses. On a parse failure color
                // stays null and the invalid-color toast is shown. The value that gets written is
                // still mColor.
                color = Color.parseColor("#" + Integer.toHexString(mColor));
            }catch (Exception e){
                // Invalid color, handled below
            }

            if (color != null) {
                DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
                // Opening and locking before subjectExists keeps the existence check and the
                // insert or update together under the same lock, which unlockDatabase releases
                // below.
                helper.openDatabase();
                helper.lockDatabase();

                boolean exists = helper.subjectExists(name);

                boolean success = false;
                // Add Action
                if (action == 0) {
                    // Inserts only when no subject already has this name. Teachers are linked only
                    // after the insert returns an id of 0 or more.
                    if (!exists) {
                        long id = helper.insertSubject(name, "", room, note, mColor);
                        if (id >= 0) {
                            success = true;
                            helper.setSubjectTeachers((int) id, mTeachers);
                        }
                    } else Toast.makeText(getActivity(), R.string.message_subject_already_exists, Toast.LENGTH_SHORT).show();
                }
                // Edit Action
                else if (action == 1) {
                    String oldName = mEditable.getName();
                    // An edit may keep the current name, or use a new name that no other subject
                    // has.
                    if (!exists || oldName.equals(name)) {
                        // Renaming is refused while a service is set. For example, changing "Math"
                        // to "Physics" with a non-null mService shows the toast and changes
                        // nothing.
                        if (mService == null || oldName.equals(name)) {
                            int id = mEditable.getId();
                            success = helper.updateSubject(id, name, "", room, note, mColor);
                            if (success) helper.setSubjectTeachers(id, mTeachers);
                        } else Toast.makeText(getActivity(), "You cannot change the name of a subject linked to a service", Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(getActivity(), R.string.message_subject_already_exists, Toast.LENGTH_SHORT).show();
                } else success = false;

                helper.unlockDatabase(true);

                // The branches that show a specific toast leave success false, so the generic
                // error toast follows them as well.
                if (success) getActivity().finish();
                else Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            } else Toast.makeText(getActivity(), R.string.message_color_not_valid, Toast.LENGTH_SHORT).show();
        } else Toast.makeText(getActivity(), R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addClicked() {
        databaseCommit(0);
    }

    @Override
    public void editClicked() {
        databaseCommit(1);
    }

    @Override
    public void setDefaults(Bundle defaults) {

    }

    @Override
    public void setEditable(Bundle editable) {

    }

    /**
     * Does nothing when the hosting activity is not a ColorChooserActivity.
     */
    private void showColorChooserDialog(){
        if (getActivity() instanceof ColorChooserActivity){
            ((ColorChooserActivity) getActivity()).showColorChooserDialog();
        }
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // Only stores the choice and updates the preview; nothing is saved until databaseCommit.
        mColor = selectedColor;
        setupColor();
    }
}
