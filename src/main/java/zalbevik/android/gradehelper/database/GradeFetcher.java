/*
 * Reads and writes rows of the SQLite "grades" table. Grades link to subjects by name and to terms
 * by a positive number. Single inserts and updates go ahead only when term > 0 and the subject
 * already exists. The bulk insertGrades first adds any missing subjects, then inserts grades
 * inside one transaction, finding each grade's term from the date ranges passed in. getGrades maps
 * cursor rows back into Grade objects through Grade.Builder.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

class GradeFetcher {
    /**
     * Returns false without touching the table when term is not positive or the subject is
     * unknown. Otherwise it returns true when insert gives a row id, and false when insert returns
     * -1.
     */
    static boolean insertGrade(@NonNull SQLiteDatabase db, float grade, String subject, int term, String weight, String type, String note, Date date, String teacher) {
        boolean inserted = false;

        if (term > 0 && SubjectFetcher.subjectExists(db, subject)) {
            ContentValues values = new ContentValues();

            values.put("mark", grade);
            values.put("subject", subject);
            values.put("term", term);
            values.put("weight", weight);
            values.put("type", type);
            values.put("note", note);
            // The date is stored as text in DateUtils' SQL format. getGrades reads it back as a
            // string.
            values.put("date", DateUtils.getSQLDateFormat().format(date));
            values.put("teacher", teacher);

            inserted = db.insert("grades", null, values) != -1;
        }

        return inserted;
    }

    static boolean insertGrades(@NonNull SQLiteDatabase db, ArrayList<Grade> grades, @Nullable ArrayList<Term> terms) {
        // The set gives each distinct subject once, so each missing subject is inserted only one
        // time.
        HashSet<String> hashSet = new HashSet<>();
        for (Grade grade : grades) {
            hashSet.add(grade.getSubject());
        }

        ArrayList<String> subjects = SubjectFetcher.getSubjectNames(db);
        boolean changed = false;
        for (String s : hashSet) {
            if (!subjects.contains(s)) {
                // Missing subjects are created with empty text fields and a fixed integer value.
                // This happens before the transaction begins, so these subjects stay even if grade
                // insertion fails.
                SubjectFetcher.insertSubject(db, s, "", "", "", -12417548);
                changed = true;
            }
        }

        // The name list is refreshed only after inserts, so the check below sees the new subjects.
        if (changed)
            subjects = SubjectFetcher.getSubjectNames(db);

        int counter = 0;

        try {
            // One transaction covers all grade inserts. A failed insert just counts as not
            // inserted, while an exception ends the transaction without marking it successful,
            // which rolls the inserts back.
            db.beginTransaction();
            ContentValues values = new ContentValues();

            for (Grade grade : grades) {
                Float mark = grade.getGrade();
                String subject = grade.getSubject();
                int term = getTerm(grade.getDate(), terms);

                if (subjects.contains(subject)) {
                    // A single ContentValues is reused across rows, so it must be cleared each
                    // time.
                    values.clear();

                    values.put("mark", mark);
                    values.put("subject", subject);
                    values.put("term", term);
                    values.put("weight", grade.getWeight());
                    values.put("type", grade.getDatabaseType());
                    values.put("note", grade.getNote());
                    values.put("date", DateUtils.getSQLDateFormat().format(grade.getDate()));
                    values.put("teacher", grade.getTeacher());

                    if (db.insert("grades", null, values) != -1) {
                        counter++;
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // True only when every grade was inserted. A skipped subject or a failed insert makes it
        // false, even though the other rows are kept.
        return grades.size() == counter;
    }

    static boolean updateGrade(@NonNull SQLiteDatabase db, @NonNull Integer id, float mark, String subject, int term, String weight, String type, String note, Date date, String teacher) {
        boolean updated;

        if (term > 0 && SubjectFetcher.subjectExists(db, subject)) {
            ContentValues values = new ContentValues();

            values.put("mark", mark);
            values.put("subject", subject);
            values.put("term", term);
            values.put("weight", weight);
            values.put("type", type);
            values.put("note", note);
            values.put("date", DateUtils.getSQLDateFormat().format(date));
            values.put("teacher", teacher);

            // Matches by primary key and reports true when at least one row changed. An unknown id
            // gives false.
            updated = db.update("grades", values, "id = ? ", new String[]{Integer.toString(id)}) > 0;
        } else {
            updated = false;
        }

        return updated;
    }

    /**
     * With term and subject both null there is no filter and every row is returned. With both set,
     * "term = ? AND subject = ?" is built with matching parameters in the same order.
     */
    static ArrayList<Grade> getGrades(@NonNull SQLiteDatabase db, @Nullable Service service, @Nullable Integer term, @Nullable String subject, @Nullable String orderBy) {
        StringBuilder selection = new StringBuilder("");
        ArrayList<String> params = new ArrayList<>();

        if (term != null) {
            selection.append("term = ?");
            params.add(term.toString());
        }

        if (subject != null) {
            if (selection.length() > 0)
                selection.append(" AND ");

            selection.append("subject = ?");
            params.add(subject);
        }

        Cursor res = db.query("grades",
                null,
                params.size() > 0 ? selection.toString() : null,
                params.size() > 0 ? params.toArray(new String[params.size()]) : null,
                null,
                null,
                orderBy);

        ArrayList<Grade> list = new ArrayList<>();

        // For an empty result moveToFirst fails, isAfterLast is true, and the loop does not run.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            Grade grade = new Grade.Builder()
                    .setId(res.getInt(res.getColumnIndex("id")))
                    .setGrade(res.getString(res.getColumnIndex("mark")))
                    .setSubject(res.getString(res.getColumnIndex("subject")))
                    .setTerm(res.getInt(res.getColumnIndex("term")))
                    .setWeight(res.getString(res.getColumnIndex("weight")))
                    .setType(res.getString(res.getColumnIndex("type")))
                    .setNote(res.getString(res.getColumnIndex("note")))
                    .setDate(res.getString(res.getColumnIndex("date")))
                    .setTeacher(res.getString(res.getColumnIndex("teacher")))
                    .build();

            // Any non-null service marks every returned grade with flag 1. The service object is
            // not used otherwise.
            if (service != null)
                grade.setFlag(1);

            list.add(grade);
            res.moveToNext();
        }

        res.close();
        return list;
    }

    static Integer deleteGrade(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        // Returns the number of rows deleted, which is 0 for an unknown id.
        return db.delete("grades", "id = ? ", new String[]{Integer.toString(id)});
    }

    static void deleteGrades(@NonNull SQLiteDatabase db) {
        // Removes every grade in every term and subject.
        db.execSQL("delete from grades");
    }

    /**
     * Term numbers are 1-based list positions. With terms [T1, T2] and a date inside T2 the result
     * is 2. A null list, or a date outside every term, gives 1.
     */
    private static int getTerm(@NonNull Date date, @Nullable ArrayList<Term> list) {
        int term = 1;
        if (list != null) {
            boolean found = false;

            // Stops at the first match, so with overlapping terms the earlier one wins.
            for (int i = 0; i < list.size() && !found; i++) {
                Term t = list.get(i);
                if (t.includes(date)) {
                    term = i + 1;
                    found = true;
                }
            }
        }
        return term;
    }
}
