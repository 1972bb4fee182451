/*
 * Builds a multi-choice list of every teacher in the database, sorted by last name ignoring case,
 * with the caller's current selection pre-checked. The chosen Teacher objects are handed back
 * through OnTeachersChosenListener. Pre-checking works by matching "first last" name strings, not
 * teacher identity. A second button opens AddActivity to create a new teacher instead.
 */
package zalbevik.android.gradehelper.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Teacher;

import java.util.ArrayList;

public class TeacherChooserDialog {

    public interface OnTeachersChosenListener {
        void onTeachersChosen(ArrayList<Teacher> teachers);
    }

    /**
     * A null selectedTeachers is treated as empty, so nothing starts checked.
     */
    public static MaterialDialog createInstance(final Context context, ArrayList<Teacher> selectedTeachers, @Nullable final OnTeachersChosenListener listener)
    {
        if(selectedTeachers == null) selectedTeachers = new ArrayList<>();

        // get teachers from db, formats them and put it in a ArrayList
        final ArrayList<Teacher> teachers = DatabaseManager.getDefaultHelper(context).getTeachers("last_name collate nocase asc");
        // items runs parallel to teachers: items.get(i) is the label of teachers.get(i). This lets
        // picked indices be mapped back to Teacher objects.
        final ArrayList<String> items = new ArrayList<>(teachers.size());
        for(Teacher teacher : teachers) {
            items.add( String.format("%s %s", teacher.getFirstName(), teacher.getLastName()) );
        }

        // gets indexes of the selected teachers and puts them in an ArrayList
        ArrayList<Integer> indexes = new ArrayList<>();
        for(Teacher teacher : selectedTeachers) {
            int i;
            boolean found = false;
            // The loop still runs i++ on the matching pass, so the match sits at i-1. For example,
            // a match at index 2 leaves i at 3, and 2 is stored. With duplicate names the first
            // one wins, and teachers with no matching name are skipped.
            for(i=0; i<items.size() && !found; i++) {
                String item = items.get(i);
                // compares the full names to get the i position
                if( String.format("%s %s", teacher.getFirstName(), teacher.getLastName()).equals(item) )
                {
                    found = true;
                }
            }
            if(found) {
                indexes.add(i-1);
            }
        }

        // and finally creates the dialog
        int[] initial = new int[indexes.size()];
        // Copied into an int[] because the list call takes a primitive array of initial
        // selections.
        for (int k = 0; k < initial.length; k++) initial[k] = indexes.get(k);
        return DialogMultiChoiceExtKt.listItemsMultiChoice(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.add_subject_select_teachers, null), null, new ArrayList<CharSequence>(items), null, initial, true, true, (dialog, which, text) -> {
                        // which holds the checked positions, and each one is mapped back through
                        // the parallel teachers list. An index that cannot be fetched is dropped
                        // without a message.
                        if(listener != null)
                        {
                            ArrayList<Teacher> res = new ArrayList<>();
                            for(Integer i : which) {
                                try {
                                    res.add(teachers.get(i));
                                } catch (Exception ignored) { }
                            }
                            listener.onTeachersChosen(res);
                        }
                        return kotlin.Unit.INSTANCE;
                })
                .positiveButton(R.string.label_select, null, null)
                .negativeButton(R.string.label_create, null, dialog -> {
                        // Opens AddActivity with the extra Type=Teacher. The teachers list here
                        // was read once, so a newly created teacher only appears when the dialog
                        // is built again.
                        Intent i = new Intent(context, AddActivity.class);

                        Bundle extras = new Bundle();
                        extras.putString("Type", "Teacher");

                        i.putExtras(extras);
                        context.startActivity(i);
                        return kotlin.Unit.INSTANCE;
                });
    }

}
