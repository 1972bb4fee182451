/*
 * Brings the database schema and its data from oldVersion up to newVersion one version at a time.
 * onUpgrade runs the step for each intermediate version in ascending order, so each step sees the
 * schema left by the earlier ones; short steps are inline SQL, and longer ones live in the nested
 * classes. Later steps rely on earlier ones: v13 reads the subjects table created by v2, and v14
 * reads timetable_list from v11 through TimetableFetcher.getTimetables, which needs the type
 * column that v14 adds first.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class Updater {
    static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        // For oldVersion 9 and newVersion 12 this runs steps 10, 11 and 12; versions without a
        // case do nothing.
        for(int newerV = oldVersion + 1; newerV <= newVersion; newerV++) {
            switch (newerV) {
                case 2: v2.onUpdate(db); break; // Add "subjects" table, filled from grades
                // This single table, named "timetable", is the one v11 later registers as the
                // first entry of timetable_list.
                case 3: db.execSQL("create table timetable (id integer primary key autoincrement, subjectBased integer, day text, start integer, end integer, subject text, location text, teacher text, note text, color text)"); break;
                case 4: db.execSQL("create table homework (id integer primary key autoincrement, title text, subject text, note text, dueby datetime, finished datetime, archived boolean)"); break;
                case 5: db.execSQL("create table tests (id integer primary key autoincrement, title text, subject text, type integer, note text, date datetime, archived boolean)"); break;
                case 6: db.execSQL("alter table subjects add column objectives text"); break;
                case 7: db.execSQL("create table terms (id integer primary key autoincrement, i integer, start_at datetime, end_at datetime)"); break;
                case 8: db.execSQL("create table events (id integer primary key autoincrement, title text, type integer, note text, date datetime, color text, archived boolean)"); break;
                case 9: {
                    db.execSQL("alter table subjects add column day integer");
                    db.execSQL("alter table subjects add column time datetime");
                    break;
                }
                case 10: db.execSQL("alter table attendance add column hour text"); break;
                case 11: v11.onUpdate(context, db); break;
                case 12: v12.onUpdate(db); break;
                case 13: v13.onUpdate(db); break;
                case 14: v14.onUpdate(db); break;
                case 15: v15.onUpdate(db); break;
                default: break;
            }
        }
    }

    /**
     * Creates the subjects table and inserts one row per distinct subject name found in grades,
     * with empty details and a fixed colour.
     */
    private static class v2 {
        static void onUpdate(SQLiteDatabase db) {
            // A failure to create the table is printed and ignored, and the filling below still
            // runs.
            try {
                db.execSQL("create table if not exists " +
                        "subjects (" +
                        "id integer primary key autoincrement, " +
                        "name text, " +
                        "teacher text, " +
                        "room text, " +
                        "note text, " +
                        "target_T1 float, " +
                        "target_T2 float, " +
                        "color text)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> list = new ArrayList<>();

            Cursor res = db.query("grades", new String[]{"subject"}, null, null, null, null, "subject asc");
            res.moveToFirst();
            while (!res.isAfterLast()) {
                String subject = res.getString(0);
                // The contains check skips repeated names, so each subject is inserted once even
                // though grades holds one row per mark.
                if (!list.contains(subject))
                    list.add(subject);
                res.moveToNext();
            }
            res.close();

            ContentValues values = new ContentValues();
            for (String subject : list) {
                values.clear();
                values.put("name", subject);
                values.put("teacher", "");
                values.put("room", "");
                values.put("note", "");
                values.put("color", "ff4285f4");
                db.insert("subjects", null, values);
            }
        }
    }

    /**
     * Creates the registry of timetables, with table_name and identifier both unique, and
     * registers the existing table so its rows carry over.
     */
    private static class v11 {
        static void onUpdate(Context context, SQLiteDatabase db) {
            db.execSQL("create table if not exists " +
                    "timetable_list (" +
                    "id integer primary key autoincrement, " +
                    "table_name text unique, " +
                    "identifier text unique)");

            // The identifier is the localized timetable drawer label followed by " A".
            String identifier = String.format("%s A", context.getString(R.string.drawer_timetable));
            ContentValues values = new ContentValues();
            values.put("table_name", "timetable");
            values.put("identifier", identifier);
            db.insert("timetable_list", null, values);
        }
    }

    /**
     * Multiplies every numeric mark in grades by ten, leaving the five negative values below and
     * any non-numeric mark unchanged.
     */
    private static class v12 {
        private static final int SP_VAL_O = -128;
        private static final int SP_VAL_D = -127;
        private static final int SP_VAL_B = -126;
        private static final int SP_VAL_S = -125;
        private static final int SP_VAL_I = -124;

        static void onUpdate(SQLiteDatabase db) {
            ArrayList<Bundle> arrayList = new ArrayList<>();
            Cursor res = db.query("grades", new String[] { "id", "mark" }, null, null, null, null, null);
            res.moveToFirst();
            while(!res.isAfterLast())
            {
                Bundle mark = new Bundle();
                mark.putInt("Id", res.getInt(res.getColumnIndex("id")));
                mark.putString("Mark", res.getString(res.getColumnIndex("mark")));

                arrayList.add(mark);
                res.moveToNext();
            }
            res.close();

            ContentValues values = new ContentValues();
            try{
                // Marks are first read into memory and then updated inside one transaction;
                // endTransaction in the finally block commits only when setTransactionSuccessful
                // has been reached.
                db.beginTransaction();
                for(Bundle grade : arrayList)
                {
                    Float value = null;
                    // A mark that is not a number leaves value null, so its row is skipped.
                    try { value = Float.parseFloat(grade.getString("Mark", "")); }
                    catch (Exception ignored) {}
                    // The Float is unboxed and compared numerically with each int: "7.5" is stored
                    // as 75.0, while "-128" is left as it is.
                    if(value != null && value != SP_VAL_O && value != SP_VAL_D && value != SP_VAL_B &&
                            value != SP_VAL_S && value != SP_VAL_I) {
                        value = value*10;
                        values.clear();
                        values.put("mark", value);
                        db.update("grades", values, "id = ? ", new String[]{ Integer.toString(grade.getInt("Id", -1)) });
                    }
                }
                db.setTransactionSuccessful();
            }
            finally { db.endTransaction(); }
        }
    }

    /**
     * Creates the teacher tables and adds one teacher per distinct teacher name found in subjects.
     */
    private static class v13 {
        static void onUpdate(SQLiteDatabase db) {
            try {
                db.execSQL("create table if not exists " +
                        "teachers (" +
                        "id integer primary key autoincrement, " +
                        "first_name text not null, " +
                        "last_name text not null, " +
                        "profile_path text, " +
                        "favorite boolean)");
                db.execSQL("create table if not exists " +
                        "teachers_data (" +
                        "id integer primary key autoincrement, " +
                        "parent_id integer not null, " +
                        "type integer, " +
                        "content text, " +
                        "details text)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor cur = db.query("subjects", null, null, null, null, null, "name asc");

            ArrayList<String> teachers = new ArrayList<>();

            cur.moveToFirst();
            while(!cur.isAfterLast())
            {
                String teacher = cur.getString(cur.getColumnIndex("teacher"));
                // Empty names, "-" and repeated names are skipped.
                if(!teacher.isEmpty() && !teacher.equals("-") && !teachers.contains(teacher))
                {
                    teachers.add(teacher);
                }
                cur.moveToNext();
            }
            cur.close();

            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                for(String teacher : teachers)
                {
                    values.clear();
                    values.put("first_name", "");
                    // The whole stored name goes into last_name, and first_name is left empty.
                    values.put("last_name", teacher);
                    values.put("profile_path", "");
                    values.put("favorite", false);
                    db.insert("teachers", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static class v14 {
        /**
         * Reads the old hour-slot rows through column positions that follow the columns array in
         * onUpdate, and drops rows whose day does not parse. It then sorts by day and hour and
         * merges adjacent subject-based slots of the same subject into one Bundle whose "length"
         * counts the extra hours.
         */
        private static ArrayList<Bundle> getItems(Cursor res) {
            ArrayList<Bundle> list = new ArrayList<>();
            res.moveToFirst();
            while(!res.isAfterLast()) {
                DateUtils.Day day = null;

                try { day = new DateUtils.Day(res.getString(2)); }
                catch (Exception ignored) {}

                if(day != null)
                {
                    Bundle b = new Bundle();
                    b.putInt("id", res.getInt(0));
                    b.putInt("hour", res.getInt(1));
                    b.putInt("day", day.toInteger());
                    b.putString("subject", res.getString(3));
                    b.putBoolean("subjectBased", res.getInt(4) != 0);
                    b.putString("location", res.getString(5));
                    b.putString("teacher", res.getString(6));
                    b.putString("note", res.getString(7));
                    b.putString("color", res.getString(8));
                    list.add(b);
                }

                res.moveToNext();
            }
            // Returns -1 for an earlier day, or for the same day with an earlier hour; equal day
            // and hour give 0.
            Collections.sort(list, new Comparator<Bundle>() {
                @Override
                public int compare(Bundle o1, Bundle o2) {
                    int i = -1;
                    int d1 = o1.getInt("day");
                    int d2 = o2.getInt("day");
                    if (d1 >= d2) {
                        if (d1 > d2) i = 1;
                        else {
                            int h1 = o1.getInt("hour");
                            int h2 = o2.getInt("hour");
                            if (h1 >= h2) {
                                i = (h1 > h2) ? 1 : 0;
                            }
                        }
                    }
                    return i;
                }
            });

            ArrayList<Bundle> result = new ArrayList<>();
            Bundle cache = null;

            for(int i=0; i < list.size(); i++) {
                Bundle event = list.get(i);
                if(cache == null) cache = event;
                else {
                    // Compares the event's hour with the stored hour of the current group;
                    // subject-based Math slots at hours 2 and 3 on the same day become one Bundle
                    // with hour 2 and length 1.
                    if(cache.getBoolean("subjectBased") && event.getBoolean("subjectBased") && cache.getString("subject","").equals(event.getString("subject")) && cache.getInt("day") == event.getInt("day") && cache.getInt("hour") == event.getInt("hour") - 1) {
                        cache.putInt("length", cache.getInt("length", 0) + 1);
                    }
                    else {
                        result.add(cache);
                        cache = event;
                    }
                }
            }
            // Adds the last open group, which the loop never flushes itself.
            if(cache != null && !result.contains(cache)) {
                result.add(cache);
            }
            return result;
        }

        /**
         * Adds a type column set to 0 for every timetable, then rewrites each timetable from hour
         * slots into minute start/end ranges.
         */
        static void onUpdate(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE timetable_list ADD COLUMN type INTEGER");
            db.execSQL("UPDATE timetable_list SET type = 0");
            try {
                db.beginTransaction();
                // getTimetables reads the type column, so it can only run after the ALTER above.
                ArrayList<Bundle> tables = TimetableFetcher.getTimetables(db);
                ContentValues values = new ContentValues();
                String columns[] = { "id", "hour", "day", "subject", "subjectBased", "location", "teacher", "note", "color" };
                for(Bundle table : tables) {
                    String table_name = table.getString("table_name");
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN start INTEGER", table_name));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN end INTEGER", table_name));
                    Cursor res = db.query(table_name, columns, null, null, null, null, null);
                    ArrayList<Bundle> items = getItems(res);
                    res.close();
                    // Every row is deleted and the merged items are reinserted without their old
                    // ids, so new ids are assigned.
                    db.delete(table_name, null, null);
                    for(Bundle i : items) {
                        int hour = i.getInt("hour");
                        int length = i.getInt("length", 0);
                        DateUtils.Day day = null;
                        try { day = new DateUtils.Day(i.getInt("day")); }
                        catch (Exception ignored) {}
                        if(day == null) {
                            Log.d("Updater", "Day is null");
                            continue;
                        }
                        values.clear();
                        // For hour 2 with length 1 this gives start 60 and end 180; a single slot
                        // at hour 3 gives 120 to 180.
                        values.put("start", (hour-1)*60);
                        values.put("end", (hour+length)*60);
                        values.put("day", day.toString());
                        values.put("subject", i.getString("subject", ""));
                        values.put("subjectBased", i.getBoolean("subjectBased") ? 1 : 0);
                        values.put("location", i.getString("location", ""));
                        values.put("teacher", i.getString("teacher", ""));
                        values.put("note", i.getString("note", ""));
                        values.put("color", i.getString("color", ""));
                        db.insert(table_name, null, values);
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

    private static class v15 {
        static void onUpdate(SQLiteDatabase db) {
            try {
                // An error here, such as the column already existing, is printed and ignored.
                db.execSQL("alter table terms add column title text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
