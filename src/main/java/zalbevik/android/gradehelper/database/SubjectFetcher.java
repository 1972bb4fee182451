/*
 * Reads and writes rows of the "subjects" table and keeps the tables that refer to a subject in
 * step with it. Most readers run a query and hand the cursor to buildSubjects, which turns each
 * row into a Subject. A subject is matched by its name in grades, homework, tests and timetable
 * tables, and by its id in teachers_data, so renames and deletes touch those tables inside one
 * transaction. Colors are stored as hex strings, and per-term objectives as a JSON object in the
 * "objectives" column. Each method closes the cursors it opens before returning.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Teacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectFetcher {

    /**
     * Turns every row of the cursor into a Subject, starting from the first row whatever the
     * cursor's current position. A column missing from the cursor gives -1 for the id and "" for
     * the text fields, so a projection without "color", for example, still builds subjects. Each
     * subject gets flag 1 whenever a service is passed; without one the flag is left as built. An
     * empty cursor gives an empty list.
     */
    private static ArrayList<Subject> buildSubjects(@NonNull Cursor cursor, @Nullable Service service) {
        int _id = cursor.getColumnIndex("id");
        int _name = cursor.getColumnIndex("name");
        int _teacher = cursor.getColumnIndex("teacher");
        int _room = cursor.getColumnIndex("room");
        int _note = cursor.getColumnIndex("note");
        int _color = cursor.getColumnIndex("color");
        ArrayList<Subject> subjects = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Subject subject = new Subject.Builder()
                    .id(_id >= 0 ? cursor.getInt(_id) : -1)
                    .name(_name >= 0 ? cursor.getString(_name) : "")
                    .teacher(_teacher >= 0 ? cursor.getString(_teacher) : "")
                    .room(_room >= 0 ? cursor.getString(_room) : "")
                    .note(_note >= 0 ? cursor.getString(_note) : "")
                    .color(_color >= 0 ? cursor.getString(_color) : "")
                    .build();

            if(service != null) {
                subject.setFlag(1);
            }

            subjects.add(subject);
            cursor.moveToNext();
        }
        return subjects;
    }

    /**
     * Returns the first subject with this exact name, or null when none matches.
     */
    static Subject getSubject(@NonNull SQLiteDatabase db, @Nullable Service service, @NonNull String name) {
        Cursor cursor = db.query("subjects", null, "name = ?", new String[]{name}, null, null, null);

        ArrayList<Subject> list = buildSubjects(cursor, service);

        cursor.close();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Returns the id of the first row with this name, or -1 when no row matches.
     */
    static int getSubjectId(@NonNull SQLiteDatabase db, @NonNull String name) {
        Cursor cursor = db.query(
                "subjects",
                new String[]{"id"}, "name = ?", new String[]{name}, null, null, null);

        int id = -1;
        // The count is checked after moveToFirst, because reading a column of an empty cursor
        // would throw.
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Maps subject id to name for the given names, or for every subject when names is null or
     * empty. For {"Math", "Art"} the query ends in " where name in ('Math', 'Art')". Names with no
     * row are simply absent from the result.
     */
    static LongSparseArray<String> getSubjectId(@NonNull SQLiteDatabase database, @Nullable String[] names) {
        StringBuilder whereClause = new StringBuilder();
        if(names != null && names.length > 0) {
            whereClause.append(" where name in (");
            for(int i = 0; i < names.length; i++) {
                String name = names[i];
                // Each name is quoted and escaped by sqlEscapeString before it goes into the raw
                // SQL, so a quote inside a name stays part of the string.
                whereClause.append(String.format("%s", DatabaseUtils.sqlEscapeString(name)));
                whereClause.append(i + 1 < names.length ? ", " : ")");
            }
        }
        String query = "select id, name from subjects" + whereClause.toString();
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        LongSparseArray<String> rv = new LongSparseArray<>();
        while(!cursor.isAfterLast()){
            rv.put(cursor.getLong(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return rv;
    }

    /**
     * Returns subjects keyed by name, for the given names or for all subjects when the array is
     * null or empty. For two names the clause is " where (name = ? or name = ?)", and the array
     * itself is bound as the arguments, one per placeholder. If two rows share a name, the later
     * one replaces the earlier in the map.
     */
    static HashMap<String, Subject> getSubjects(@NonNull SQLiteDatabase database, @Nullable Service service, @Nullable String[] subjects) {
        String query = "select * from subjects";
        String whereClause = "";
        if(subjects != null && subjects.length > 0){
            whereClause += " where";
            for(int i = 0; i < subjects.length; i++){
                whereClause += (i == 0 ?
                        " (":
                        " or ") +
                        "name = ?";
            }
            // An empty array skips the where clause, so no " where)" is built.
            whereClause += ")";
        }
        query += whereClause;
        Cursor cursor = database.rawQuery(query, subjects);

        ArrayList<Subject> list = buildSubjects(cursor, service);

        HashMap<String, Subject> map = new HashMap<>();
        for (Subject s : list) {
            map.put(s.getName(), s);
        }
        cursor.close();
        return map;
    }

    /**
     * Returns the subjects whose id is in the list, in the order the database yields them; a null
     * list gives an empty list without a query.
     */
    static ArrayList<Subject> getSubjects(@NonNull SQLiteDatabase db, @Nullable Service service, @Nullable ArrayList<Integer> ids) {
        ArrayList<Subject> subjects;
        if(ids == null)
            subjects = new ArrayList<>();
        else {
            // "[1, 2, 3]" becomes "(1, 2, 3)" for the SQL "in" clause
            String whereClause = ids.toString().replace("[", "(").replace("]", ")");
            String query = "select * from subjects where id in " + whereClause;
            Cursor cursor = db.rawQuery(query, null);
            subjects = buildSubjects(cursor, service);
            cursor.close();
        }
        return subjects;
    }

    /**
     * Returns every subject, sorted by name ascending.
     */
    static ArrayList<Subject> getSubjectList(@NonNull SQLiteDatabase db, @Nullable Service service) {
        Cursor cursor = db.query("subjects", null, null, null, null, null, "name asc");

        ArrayList<Subject> subjectList = buildSubjects(cursor, service);

        cursor.close();
        return subjectList;
    }

    /**
     * Returns all subject names sorted ascending. Any exception is swallowed, and the names read
     * until then are returned, so a failure gives an empty or partial list rather than an error.
     */
    static ArrayList<String> getSubjectNames(@NonNull SQLiteDatabase db) {
        ArrayList<String> names = new ArrayList<>();

        try {
            Cursor cursor = db.query("subjects", new String[]{"name"}, null, null, null, null, "name asc");

            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                names.add(cursor.getString(cursor.getColumnIndex("name")));
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ignored) { }
        return names;
    }

    /**
     * Returns a Bundle that maps each subject name to its stored color string; a later row with
     * the same name overwrites the earlier one.
     */
    static Bundle getSubjectColors(@NonNull SQLiteDatabase db) {
        Cursor cursor = db.query("subjects", new String[]{"name", "color"}, null, null, null, null, null);
        cursor.moveToFirst();
        Bundle b = new Bundle();
        while (!cursor.isAfterLast()) {
            b.putString(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return b;
    }

    /**
     * A count(*) query always yields exactly one row, so reading column 0 after moveToFirst is
     * valid even when nothing matches.
     */
    static boolean subjectExists(@NonNull SQLiteDatabase db, @NonNull String name) {
        Cursor cursor = db.rawQuery(
                "select count(*) from subjects where name = ?",
                new String[]{name});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    static boolean subjectExists(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        Cursor cursor = db.rawQuery(
                "select count(*) from subjects where id = ?",
                new String[]{id.toString()});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Adds one subject and returns its new row id. It returns -1 when the name already exists, and
     * also when the insert itself fails. The color is stored as lowercase hex without a prefix, so
     * 0xFF00FF00 becomes "ff00ff00".
     */
    static long insertSubject(@NonNull SQLiteDatabase db, @NonNull String name, @NonNull String teacher, @NonNull String room, @NonNull String note, @NonNull Integer color) {
        if (subjectExists(db, name))
            return -1;

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("teacher", teacher);
        values.put("room", room);
        values.put("note", note);
        values.put("color", Integer.toHexString(color));

        return db.insert("subjects", null, values);
    }

    /**
     * Inserts, in one transaction, each subject whose name is not yet stored and skips the rest.
     * The result turns false if any insert returns -1. An exception ends the transaction without
     * marking it successful, so every insert in the batch is rolled back.
     */
    static boolean insertSubjects(@NonNull SQLiteDatabase db, @NonNull ArrayList<Subject> subjects) {
        boolean result = true;
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();

            for (Subject s : subjects) {
                Cursor c = db.rawQuery(
                        "select count(*) from subjects where name = ?",
                        new String[]{s.getName()});
                c.moveToFirst();
                int count = c.getInt(0);
                c.close();

                if (count == 0) {
                    // One ContentValues is reused for each row, so it is cleared to stop values of
                    // the previous subject leaking into this one.
                    values.clear();
                    values.put("name", s.getName());
                    values.put("teacher", s.getTeacher());
                    values.put("room", s.getRoom());
                    values.put("note", s.getNote());
                    // DKGRAY is passed to getColor as the fallback color and is stored in the same
                    // hex form as insertSubject uses.
                    values.put("color", Integer.toHexString(s.getColor(Color.DKGRAY)));

                    long value = db.insert("subjects", null, values);
                    result = result && value != -1;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Changes only the fields passed as non-null; an empty name is ignored as well. It returns
     * false when no row has this id, or when a service is passed and the name would change.
     * Otherwise it returns true after the transaction ends.
     */
    static boolean updateSubject(@NonNull SQLiteDatabase db, @Nullable Service service, @NonNull Integer id, @Nullable String name, @Nullable String teacher, @Nullable String room, @Nullable String note, @Nullable Integer color) {
        Cursor oldSub = db.query(
                "subjects",
                null, "id = ?", new String[]{Integer.toString(id)}, null, null, null);
        if (oldSub.getCount() <= 0) {
            return false;
        }
        oldSub.moveToFirst();
        // The old name is needed later, because the dependent tables find their rows by subject
        // name, not by id.
        String oldName = oldSub.getString(oldSub.getColumnIndex("name"));
        oldSub.close();

        // Subjects synced from a service cannot be renamed
        if (service != null) {
            if (name != null && !name.equals(oldName))
                return false;
        }

        // Timetables whose table is not found by getTimetableTableExits are dropped from the list,
        // so the later updates only reach tables that the check reported.
        ArrayList<Bundle> timetables = TimetableFetcher.getTimetables(db);
        ListIterator<Bundle> itr = timetables.listIterator();
        while(itr.hasNext()) {
            String table_name = itr.next().getString("table_name", "");
            if(!TimetableFetcher.getTimetableTableExits(db, table_name)) {
                itr.remove();
            }
        }

        ContentValues valuesSub = new ContentValues();
        if (name != null && !name.isEmpty())
            valuesSub.put("name", name);
        if (teacher != null)
            valuesSub.put("teacher", teacher);
        if (room != null)
            valuesSub.put("room", room);
        if (note != null)
            valuesSub.put("note", note);
        if (color != null)
            valuesSub.put("color", Integer.toHexString(color));

        ContentValues valuesName = new ContentValues();
        // Put only for a non-empty name, so the dependent tables otherwise keep their subject.
        if (name != null && !name.isEmpty())
            valuesName.put("subject", name);
        try {
            db.beginTransaction();

            db.update("subjects", valuesSub, "id = ? ", new String[]{Integer.toString(id)});
            // A rename is carried over to grades, homework, tests and the subject-based rows of
            // each timetable, all matched by the old name. These updates share the transaction
            // with the subjects update, so they are kept or rolled back together.
            if (valuesName.size() > 0) {
                db.update("grades", valuesName, "subject = ?", new String[]{oldName});
                db.update("homework", valuesName, "subject = ?", new String[]{oldName});
                db.update("tests", valuesName, "subject = ?", new String[]{oldName});

                for(Bundle b : timetables) {
                    String table_name = b.getString("table_name");
                    db.update(table_name, valuesName, "subject = ? and subjectBased = 1", new String[]{oldName});
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Deletes the subject with this id together with its grades, its teacher links and its
     * subject-based timetable rows, all in one transaction. No exception is caught here, so a
     * failure rolls the transaction back and then reaches the caller. When the call completes it
     * returns 1.
     */
    static Integer deleteSubject(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        Cursor sub = db.query("subjects",
                new String[]{"name"}, "id = ?", new String[]{Integer.toString(id)}, null, null, null);
        sub.moveToFirst();
        String name = sub.getString(sub.getColumnIndex("name"));
        sub.close();

        ArrayList<Bundle> timetables = TimetableFetcher.getTimetables(db);
        ListIterator<Bundle> itr = timetables.listIterator();
        while(itr.hasNext()) {
            String table_name = itr.next().getString("table_name", "");
            if(!TimetableFetcher.getTimetableTableExits(db, table_name)) {
                itr.remove();
            }
        }

        try {
            db.beginTransaction();

            // Grades and timetable rows are matched by the name read above, and teacher links by
            // the id.
            db.delete("grades", "subject = ? ", new String[]{name});

            db.delete("subjects", "id = ? ", new String[]{Integer.toString(id)});
            db.delete("teachers_data",
                    "type = ? and content = ?",
                    new String[]{Integer.toString(Teacher.Data.Type.SUBJECT.getValue()), id.toString()});

            for(Bundle b : timetables) {
                db.delete(b.getString("table_name"),
                        "subject = ? and subjectBased = 1",
                        new String[]{name});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return 1;
    }

    /**
     * Removes every subject row and leaves the dependent tables untouched.
     */
    static void deleteSubjects(@NonNull SQLiteDatabase db) {
        db.execSQL("delete from subjects");
    }

    /**
     * Stores one objective per term in the "objectives" JSON of the named subject, keeping the
     * other terms. For term 2 and objective 15.5, the JSON gets or replaces the key "2" with 15.5.
     * It returns false for a term below 1, on a JSON error, or when no row is updated.
     */
    static boolean setSubjectObjective(@NonNull SQLiteDatabase db, @NonNull String subject, float objective, int term) {
        if (term < 1)
            return false;

        boolean result = false;

        Cursor cursor = db.query("subjects",
                new String[]{"objectives"}, "name = ?", new String[]{subject}, null, null, null);
        cursor.moveToFirst();
        String serializedData = cursor.getString(cursor.getColumnIndex("objectives"));
        cursor.close();

        try {
            JSONObject data = serializedData == null ?
                    new JSONObject():
                    new JSONObject(serializedData);

            // Locale.ENGLISH keeps the key in ASCII digits whatever the device locale, so
            // getSubjectObjective finds it again.
            data.put(String.format(Locale.ENGLISH, "%d", term), objective);

            serializedData = data.toString();

            ContentValues values = new ContentValues();
            values.put("objectives", serializedData);

            result = db.update("subjects", values, "name = ?", new String[]{subject
            }) > 0;
        } catch (JSONException ignored) { }

        return result;
    }

    /**
     * Returns the objective stored for the term, or 0 when the subject has no row or no
     * objectives, or when the term has no key. A missing key makes getDouble throw a
     * JSONException, which leaves rv at 0.
     */
    static float getSubjectObjective(@NonNull SQLiteDatabase db, String subject, int term) {
        Cursor cursor = db.query("subjects",
                new String[]{"objectives"}, "name = ?", new String[]{subject}, null, null, null);
        cursor.moveToFirst();
        String serializedData = null;
        if (cursor.getCount() > 0)
            serializedData = cursor.getString(cursor.getColumnIndex("objectives"));
        cursor.close();

        if (serializedData == null) {
            return 0;
        }
        float rv = 0;
        try {
            JSONObject data = new JSONObject(serializedData);

            rv = (float) data.getDouble(String.format(Locale.ENGLISH, "%d", term));
        } catch (JSONException ignored) { }
        return rv;
    }

    /**
     * Replaces the teacher links of the subject. It first deletes every teachers_data row of type
     * SUBJECT whose content is this id, then adds one row per teacher with parent_id set to that
     * teacher's id. An empty list therefore only removes the links. The result is true only when
     * no exception occurs.
     */
    static boolean setSubjectTeachers(@NonNull SQLiteDatabase db, @NonNull Integer id, @NonNull ArrayList<Teacher> teachers) {
        boolean result = false;
        try {
            db.beginTransaction();

            int type = Teacher.Data.Type.SUBJECT.getValue();

            db.delete("teachers_data",
                    "type = ? and content = ?",
                    new String[]{
                            Integer.toString(type),
                            id.toString()
                    });

            ContentValues values = new ContentValues();
            for (Teacher t : teachers) {
                values.clear();
                values.put("type", type);
                values.put("parent_id", t.getId());
                values.put("content", id);
                values.put("details", "");

                db.insert("teachers_data", null, values);
            }

            result = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return result;
    }

}
