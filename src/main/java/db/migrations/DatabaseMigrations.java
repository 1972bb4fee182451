/*
 * Upgrades the app's SQLite schema one version at a time: migrate walks each version number after
 * the stored one and runs that version's step, either a single SQL statement or a helper in one of
 * the nested classes. Later steps depend on earlier ones. Step 14 alters the timetable_list table
 * that step 11 creates, and step 13 reads the teacher column of the subjects table from step 2, so
 * the steps must stay in version order. Several helpers copy rows into memory, close the cursor
 * and then rewrite the table, some inside a transaction. Helpers that catch exceptions print them
 * and let the upgrade go on.
 */
package db.migrations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import app.livedata.combine.TimetableDays;

/**
 * Declared abstract with only static members, so it acts as a namespace for the migration steps.
 */
abstract class DatabaseMigrations {
    // Applies every schema step after oldVersion up to and including targetVersion.
    static void migrate(Context context, SQLiteDatabase db, int oldVersion, int targetVersion) {
        // Each pass raises oldVersion by one before testing it. With oldVersion 9 and
        // targetVersion 12 the loop runs cases 10, 11 and 12, then returns on 13. If oldVersion is
        // already at or above targetVersion, nothing runs.
        while (true) {
            oldVersion++;
            if (oldVersion <= targetVersion) {
                // Version numbers with no case, such as 1 or anything above 16, match nothing and
                // do nothing.
                switch (oldVersion) {
                    case 2:
                        SubjectsTableMigration.createSubjectsFromGrades(db);
                        break;
                    case 3:
                        db.execSQL("create table timetable (id integer primary key autoincrement, subjectBased integer, day text, start integer, end integer, subject text, location text, teacher text, note text, color text)");
                        break;
                    case 4:
                        db.execSQL("create table homework (id integer primary key autoincrement, title text, subject text, note text, dueby datetime, finished datetime, archived boolean)");
                        break;
                    case 5:
                        db.execSQL("create table tests (id integer primary key autoincrement, title text, subject text, type integer, note text, date datetime, archived boolean)");
                        break;
                    case 6:
                        db.execSQL("alter table subjects add column objectives text");
                        break;
                    case 7:
                        db.execSQL("create table terms (id integer primary key autoincrement, i integer, start_at datetime, end_at datetime)");
                        break;
                    case 8:
                        db.execSQL("create table events (id integer primary key autoincrement, title text, type integer, note text, date datetime, color text, archived boolean)");
                        break;
                    case 9:
                        db.execSQL("alter table subjects add column day integer");
                        db.execSQL("alter table subjects add column time datetime");
                        break;
                    case 10:
                        db.execSQL("alter table attendance add column hour text");
                        break;
                    case 11:
                        TimetableListMigration.createTimetableList(context, db);
                        break;
                    case 12:
                        MarkScalingMigration.scaleMarks(db);
                        break;
                    case 13:
                        TeachersMigration.createTeachers(db);
                        break;
                    case 14:
                        TimetableLessonsMigration.migrateTimetables(db);
                        break;
                    case 15:
                        TermTitleMigration.addTermTitle(db);
                        break;
                    case 16:
                        AttachmentsMigration.createAttachments(db);
                        break;
                }
            } else {
                return;
            }
        }
    }

    private static abstract class TimetableListMigration {
        static void createTimetableList(Context context, SQLiteDatabase db) {
            // Because of if not exists, this step also runs on a database that already has the
            // table. The unique constraints on table_name and identifier make the insert below
            // return -1 instead of adding a second row for the same table.
            db.execSQL("create table if not exists timetable_list (id integer primary key autoincrement, table_name text unique, identifier text unique)");
            ContentValues values = new ContentValues();
            String identifier = String.format("", context.getString(R.string.drawer_timetable));
            // Registers the timetable table created in step 3 as a list entry; step 14 later walks
            // these entries.
            values.put("table_name", "timetable");
            values.put("identifier", identifier);
            db.insert("timetable_list", null, values);
        }
    }

    private static abstract class SubjectsTableMigration {
        static void createSubjectsFromGrades(SQLiteDatabase db) {
            // A failure to create the table is printed and ignored, and the code still goes on to
            // read grades.
            try {
                db.execSQL("create table if not exists subjects (id integer primary key autoincrement, name text, teacher text, room text, note text, target_T1 float, target_T2 float, color text)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> subjectsArr = new ArrayList<>();
            // Because the subject column is read in ascending order, subjectsArr holds the
            // distinct names alphabetically, and the new subjects rows get their ids in that
            // order.
            Cursor cursor = db.query("grades", new String[]{"subject"}, null, null, null, null, "subject asc");
            cursor.moveToFirst();
            while (true) {
                boolean isNew = true;
                if (cursor.isAfterLast()) {
                    break;
                }
                String tempName = cursor.getString(0);
                // The list lookup keeps only the first occurrence of each name. For grades with
                // subjects Math, Art and Math, the sorted read gives Art, Math, Math and the list
                // ends as Art, Math.
                if (subjectsArr.contains(tempName)) {
                    isNew = false;
                }
                if (isNew) {
                    subjectsArr.add(tempName);
                }
                cursor.moveToNext();
            }
            cursor.close();
            ContentValues values = new ContentValues();
            for (String subjectName : subjectsArr) {
                // One ContentValues is reused and cleared before each insert. target_T1, target_T2
                // and any other column not put here are left null.
                values.clear();
                values.put("name", subjectName);
                values.put("teacher", "");
                values.put("room", "");
                values.put("note", "");
                values.put("color", "");
                db.insert("subjects", null, values);
            }
        }
    }

    private static abstract class MarkScalingMigration {
        static void scaleMarks(SQLiteDatabase db) {
            Float parsedMark;
            // All rows are copied into Bundles first so the cursor can be closed before any row is
            // updated.
            ArrayList<Bundle> marks = new ArrayList<>();
            Cursor cursor = db.query("grades", new String[]{"", "mark"}, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bundle tempBundle = new Bundle();
                tempBundle.putInt("", cursor.getInt(cursor.getColumnIndex("")));
                tempBundle.putString("Mark", cursor.getString(cursor.getColumnIndex("mark")));
                marks.add(tempBundle);
                cursor.moveToNext();
            }
            cursor.close();
            ContentValues values = new ContentValues();
            try {
                // Every update runs in one transaction. setTransactionSuccessful is reached only
                // after the loop finishes, so an exception from an update makes endTransaction
                // roll all of them back, and the exception then propagates to migrate.
                db.beginTransaction();
                Iterator<Bundle> it = marks.iterator();
                while (it.hasNext()) {
                    Bundle mark = it.next();
                    try {
                        // A mark that is null or does not parse as a number gives parsedMark null,
                        // and that row is left as it is.
                        parsedMark = Float.valueOf(Float.parseFloat(mark.getString("Mark", "")));
                    } catch (Exception e) {
                        parsedMark = null;
                    }
                    // Marks equal to any of the five listed values are left unscaled. Any other
                    // parsed value is multiplied by 10, so a stored mark of 2.5 becomes 25.0.
                    if (parsedMark != null && parsedMark.floatValue() != -128.0f && parsedMark.floatValue() != -127.0f && parsedMark.floatValue() != -126.0f && parsedMark.floatValue() != -125.0f && parsedMark.floatValue() != -124.0f) {
                        values.clear();
                        values.put("mark", Float.valueOf(parsedMark.floatValue() * 10.0f));
                        db.update("grades", values, "", new String[]{Integer.toString(mark.getInt("", -1))});
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static abstract class TeachersMigration {
        static void createTeachers(SQLiteDatabase db) {
            try {
                db.execSQL("create table if not exists teachers (id integer primary key autoincrement, first_name text not null, last_name text not null, profile_path text, favorite boolean)");
                db.execSQL("create table if not exists teachers_data (id integer primary key autoincrement, parent_id integer not null, type integer, content text, details text)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads every subjects row. The teacher column comes from step 2, so this step needs
            // that table to exist.
            Cursor cursor = db.query("subjects", null, null, null, null, null, "");
            ArrayList<String> teachers = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
                // Names that are empty or a lone dash are skipped. The list check keeps one entry
                // per exact string, so names that differ only in case or spacing become separate
                // teachers.
                if (!teacher.isEmpty() && !teacher.equals("-") && !teachers.contains(teacher)) {
                    teachers.add(teacher);
                }
                cursor.moveToNext();
            }
            cursor.close();
            try {
                try {
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    Iterator<String> it = teachers.iterator();
                    while (it.hasNext()) {
                        String teacherName = it.next();
                        values.clear();
                        values.put("first_name", "");
                        // The subjects table keeps the teacher as one string, so the whole name
                        // goes into last_name.
                        values.put("last_name", teacherName);
                        values.put("profile_path", "");
                        values.put("favorite", (Boolean) false);
                        db.insert("teachers", null, values);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                db.endTransaction();
            }
        }
    }

    private static abstract class TimetableLessonsMigration {
        // Reads the lessons, sorts them by day and hour and joins back-to-back
        // lessons of the same subject into one entry with a "length".
        private static ArrayList<Bundle> mergeLessons(Cursor cursor) {
            TimetableDays.Weekday weekday;
            ArrayList<Bundle> timetableRaw = new ArrayList<>();
            // Columns are read by position, so the cursor's projection must follow the attributes
            // array in migrateTimetables: hour at 1, day at 2, subject at 3, subjectBased at 4,
            // then location, teacher, note and color.
            cursor.moveToFirst();
            while (true) {
                if (cursor.isAfterLast()) {
                    break;
                }
                try {
                    // If the stored day text cannot be turned into a Weekday, the constructor's
                    // exception drops that row. The table is cleared afterwards, so that row is
                    // not written back.
                    weekday = new TimetableDays.Weekday(cursor.getString(2));
                } catch (Exception e) {
                    weekday = null;
                }
                if (weekday != null) {
                    Bundle tempBundle = new Bundle();
                    tempBundle.putInt("", cursor.getInt(0));
                    tempBundle.putInt("hour", cursor.getInt(1));
                    tempBundle.putInt("day", weekday.getDay());
                    tempBundle.putString("subject", cursor.getString(3));
                    // subjectBased is stored as an integer, and any nonzero value counts as true.
                    tempBundle.putBoolean("subjectBased", cursor.getInt(4) != 0);
                    tempBundle.putString("location", cursor.getString(5));
                    tempBundle.putString("teacher", cursor.getString(6));
                    tempBundle.putString("note", cursor.getString(7));
                    tempBundle.putString("color", cursor.getString(8));
                    timetableRaw.add(tempBundle);
                }
                cursor.moveToNext();
            }
            // Sorting by day and then hour places lessons that can be merged next to each other.
            // Rows with the same day and hour compare as equal and keep their read order, because
            // Collections.sort is stable.
            Collections.sort(timetableRaw, new Comparator<Bundle>() {
                @Override
                public int compare(Bundle l1, Bundle l2) {
                    int day1 = l1.getInt("day");
                    int day2 = l2.getInt("day");
                    if (day1 < day2) {
                        return -1;
                    }
                    if (day1 > day2) {
                        return 1;
                    }
                    int hour1 = l1.getInt("hour");
                    int hour2 = l2.getInt("hour");
                    if (hour1 < hour2) {
                        return -1;
                    }
                    return hour1 > hour2 ? 1 : 0;
                }
            });
            ArrayList<Bundle> finalTimetable = new ArrayList<>();
            // lastLesson is the pending entry that later lessons may extend. It is added to the
            // result only when a lesson that cannot join it appears, or after the loop.
            Bundle lastLesson = null;
            for (int i = 0; i < timetableRaw.size(); i++) {
                Bundle lesson = timetableRaw.get(i);
                if (lastLesson == null) {
                    lastLesson = lesson;
                } else if (lastLesson.getBoolean("subjectBased") && lesson.getBoolean("subjectBased") && lastLesson.getString("subject", "").equals(lesson.getString("subject")) && lastLesson.getInt("day") == lesson.getInt("day") && lastLesson.getInt("hour") == lesson.getInt("hour") - 1) {
                    // length counts the extra hours joined to the entry. An entry with no merge
                    // has no length key and is read as 0.
                    lastLesson.putInt("length", lastLesson.getInt("length", 0) + 1);
                } else {
                    finalTimetable.add(lastLesson);
                    lastLesson = lesson;
                }
            }
            // The entry still pending when the loop ends has not been added yet. With an empty
            // cursor, lastLesson stays null and the result is empty.
            if (lastLesson != null && !finalTimetable.contains(lastLesson)) {
                finalTimetable.add(lastLesson);
            }
            return finalTimetable;
        }

        private static ArrayList<Bundle> getTimetableLists(SQLiteDatabase db) {
            // Rows are ordered by identifier. This reads the type column, so it must run after
            // migrateTimetables adds that column.
            Cursor cursor = db.query("timetable_list", null, null, null, null, null, "identifier asc");
            ArrayList<Bundle> timetables = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bundle tempBundle = new Bundle();
                tempBundle.putString("identifier", cursor.getString(cursor.getColumnIndex("identifier")));
                tempBundle.putString("table_name", cursor.getString(cursor.getColumnIndex("table_name")));
                tempBundle.putInt("type", cursor.getInt(cursor.getColumnIndex("type")));
                timetables.add(tempBundle);
                cursor.moveToNext();
            }
            cursor.close();
            return timetables;
        }

        static void migrateTimetables(SQLiteDatabase db) {
            // These two statements run before the transaction begins, so a later rollback in this
            // method keeps the type column and the zeros.
            db.execSQL("ALTER TABLE timetable_list ADD COLUMN type INTEGER");
            db.execSQL("UPDATE timetable_list SET type = 0");
            try {
                db.beginTransaction();
                ArrayList<Bundle> timetables = getTimetableLists(db);
                ContentValues values = new ContentValues();
                String[] attributes = {"", "hour", "day", "subject", "subjectBased", "location", "teacher", "note", "color"};
                Iterator<Bundle> it = timetables.iterator();
                while (it.hasNext()) {
                    Bundle timetableList = it.next();
                    String tableName = timetableList.getString("table_name");
                    // The table name comes from a timetable_list row. If that table is missing or
                    // already has these columns, the ALTER throws and everything done in the
                    // transaction is rolled back.
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN start INTEGER", tableName));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN end INTEGER", tableName));
                    Cursor c = db.query(tableName, attributes, null, null, null, null, null);
                    ArrayList<Bundle> mergedLessons = mergeLessons(c);
                    c.close();
                    // All rows are deleted and rebuilt from the merged list. Lessons that
                    // mergeLessons dropped, or that have an unusable day, are gone after this
                    // step.
                    db.delete(tableName, null, null);
                    Iterator<Bundle> lessons = mergedLessons.iterator();
                    while (lessons.hasNext()) {
                        Bundle lesson = lessons.next();
                        int hour = lesson.getInt("hour");
                        int length = lesson.getInt("length", 0);
                        TimetableDays.Weekday weekday = null;
                        try {
                            // Rebuilding the Weekday from its number gives the day text that is
                            // written back. If that fails, the lesson is logged and skipped.
                            weekday = new TimetableDays.Weekday(lesson.getInt("day"));
                        } catch (Exception e) {
                        }
                        if (weekday == null) {
                            Log.d("Updater", "Day is null");
                        } else {
                            values.clear();
                            // Hours become minutes. An entry at hour 2 with length 1 gets start (2
                            // - 1) * 60 = 60 and end (2 + 1) * 60 = 180, while a single lesson at
                            // hour 2 ends at 120.
                            values.put("start", Integer.valueOf((hour - 1) * 60));
                            values.put("end", Integer.valueOf((hour + length) * 60));
                            values.put("day", weekday.toString());
                            values.put("subject", lesson.getString("subject", ""));
                            values.put("subjectBased", Integer.valueOf(lesson.getBoolean("subjectBased") ? 1 : 0));
                            values.put("location", lesson.getString("location", ""));
                            values.put("teacher", lesson.getString("teacher", ""));
                            values.put("note", lesson.getString("note", ""));
                            values.put("color", lesson.getString("color", ""));
                            db.insert(tableName, null, values);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static abstract class TermTitleMigration {
        static void addTermTitle(SQLiteDatabase db) {
            try {
                // A failure is printed and swallowed, so migrate goes on to the next version even
                // if the terms table is missing or already has the column.
                db.execSQL("alter table terms add column title text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static abstract class AttachmentsMigration {
        static void createAttachments(SQLiteDatabase db) {
            try {
                // Without if not exists, this throws when the table is already there. The
                // exception is printed and the existing table is left as it is.
                db.execSQL("create table attachments (id integer primary key autoincrement, parent_id integer not null, table_name text not null, type integer not null, contents text)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
