/*
 * Looks up the teachers linked to subjects and returns them as display strings. It also deletes a
 * teacher's stored profile images. A subject is given as a name, as a Subject object or as an
 * array of names, and each form is turned into a database subject id before the teachers are
 * fetched. The single-subject overloads all funnel into one private worker. The array overload
 * opens and locks the database, runs one batched lookup, then unlocks. Image deletion works on the
 * app-private "teachers" directory and removes both the full image and its "thumbnail."-prefixed
 * copy.
 */
package zalbevik.android.gradehelper.teachers;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Teacher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unused"})
public class TeacherUtils {

    /**
     * Prefix to add to the full-size image to create the
     * filename for its smaller counterpart
     */
    public static final String PROFILE_PREFIX_SMALL = "thumbnail.";

    /**
     * Mode used by the app to handle subjects; decides how
     * <i>getFormattedTeachers(context, subject, mode)</i> resolves the subject id
     */
    public enum Mode { CLASSIC, SERVICE }

    //--------------------------------------------------------//

    public static String getFormattedTeachers(Context context, String subject) {
        String result;

        // A null name short-circuits to an empty string without obtaining a database helper.
        if (subject == null) result = "";
        else {
            DatabaseHelper dbHelper = DatabaseManager.getDefaultHelper(context);
            long subjectId = dbHelper.getSubjectId(subject);

            result = getFormattedTeachers(context, dbHelper, subjectId);
        }

        return result;
    }

    // The default label shares the CLASSIC branch, so every mode except SERVICE uses the object's
    // own id; SERVICE ignores that id and resolves the subject again by its name.
    public static String getFormattedTeachers(Context context, Subject subject, Mode mode) {
        DatabaseHelper dbHelper = DatabaseManager.getDefaultHelper(context);
        long subjectId;

        switch (mode) {
            default:
            case CLASSIC: subjectId = subject.getId();
                break;
            case SERVICE: subjectId = dbHelper.getSubjectId(subject.getName());
                break;
        }

        return getFormattedTeachers(context, dbHelper, subjectId);
    }

    // Callers here already pass a helper, but a null one is still replaced with the default helper
    // so the worker can be reused on its own.
    private static String getFormattedTeachers(Context context, DatabaseHelper dbHelper,
                                               long subjectId) {
        String result;

        if (dbHelper == null) dbHelper = DatabaseManager.getDefaultHelper(context);

        ArrayList<Teacher> teachers =
                dbHelper.getTeachers(null, subjectId);

        result = Teacher.toString(teachers);
        return result;
    }

    //--------------------------------------------------------//

    public static HashMap<String, String> getFormattedTeachers(@NonNull Context context,
                                                               @Nullable DatabaseHelper dbHelper,
                                                               @NonNull String[] subjects) {
        if (dbHelper == null) dbHelper = DatabaseManager.getDefaultHelper(context);

        // The database is opened and locked before the batched queries and unlocked with true only
        // after the result map is built, so both lookups below run inside that one lock.
        dbHelper.openDatabase();
        dbHelper.lockDatabase();

        // The returned array is keyed by subject id with the subject name as value; the worker
        // below relies on exactly that layout.
        LongSparseArray<String> subjectsId = dbHelper.getSubjectId(subjects);
        HashMap<String, String> result = getFormattedTeachers(context, dbHelper, subjectsId);

        dbHelper.unlockDatabase(true);
        return result;
    }

    private static HashMap<String, String> getFormattedTeachers(Context context,
                                                                DatabaseHelper dbHelper,
                                                                @NonNull LongSparseArray<String> subjectsId) {
        if (dbHelper == null) dbHelper = DatabaseManager.getDefaultHelper(context);

        // The keys are copied into a plain long array because the batched teacher query takes ids,
        // not the sparse array.
        long[] subjectIdArray = new long[subjectsId.size()];
        for (int i=0; i<subjectsId.size(); i++) subjectIdArray[i] = subjectsId.keyAt(i);

        LongSparseArray<ArrayList<Teacher>> teachers =
                dbHelper.getTeachers(null, subjectIdArray);
        LongSparseArray<String> teachersFormatted = new LongSparseArray<>();

        // Each subject's teacher list is formatted once here, keyed by the same subject id, so the
        // join below is a single lookup per subject.
        for (int i=0; i<teachers.size(); i++) {
            teachersFormatted.put(
                    teachers.keyAt(i), Teacher.toString(teachers.valueAt(i))
            );
        }

        // Subjects with a null name or with no teacher entry are left out. For example, ids
        // {3:"A", 5:"B"} with teachers only for 3 yield {"A": formatted}. If two ids share a name,
        // the later key in ascending id order overwrites the earlier one.
        HashMap<String, String> result = new HashMap<>();
        for (int i=0; i<subjectsId.size(); i++) {
            long keyId = subjectsId.keyAt(i);

            String subject = subjectsId.valueAt(i);
            String teacher = teachersFormatted.get(keyId);

            if (subject != null && teacher != null) {
                result.put(subject, teacher);
            }
        }

        return result;
    }

    //--------------------------------------------------------//

    public static boolean removeTeacherProfile(Context context, Teacher teacher) {
        // A null teacher returns false and touches no files.
        boolean result = false;

        if (teacher != null) {
            File profileImg;
            File directory = context.getDir("teachers", Context.MODE_PRIVATE);

            // The stored profile path is resolved relative to the private directory, so a path
            // "p.png" names the full image and "thumbnail.p.png" its small copy.
            profileImg = new File(directory, teacher.getProfilePath());
            result = profileImg.delete();

            profileImg = new File(directory,
                    String.format("%s%s", PROFILE_PREFIX_SMALL, teacher.getProfilePath()));
            // Because && short-circuits, the thumbnail is deleted only if the full image was
            // deleted. The result is true only when both deletions succeed.
            result = result && profileImg.delete();
        }

        return result;
    }

}
