/*
 * Keeps each timetable in its own SQLite table and registers it as a row of "timetable_list",
 * which maps a user-facing identifier to a generated table name and an integer type. The entry
 * methods first resolve the identifier through getTimetable or getTimetableTableName, throw when
 * no row matches, and then read or write the resolved table. Reads pass their cursor to
 * buildEntries, which turns rows into TimetableEntry objects and takes the colour of subject-based
 * rows from the subject colour Bundle. The list methods create, rename, retype and drop
 * timetables, so createTimetable must succeed for an identifier before any entry call can use it.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

class TimetableFetcher {
    /**
     * Template with a single %s for the generated table name; its columns are the ones
     * buildEntries reads back, and start/end hold minute offsets that getTimetableRegister
     * compares against (hour - 1) * 60.
     */
    static final String CREATE_TIMETABLE_FORMAT =
            "CREATE TABLE %s (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "subjectBased INTEGER, " +
                "day TEXT, " +
                "start INTEGER, " +
                "end INTEGER, " +
                "subject TEXT, " +
                "location TEXT, " +
                "teacher TEXT, " +
                "note TEXT, " +
                "color TEXT)";

    /******* # Manage timetable register *******/
    static boolean insertTimetableRegister(@NonNull SQLiteDatabase db,
                                           @NonNull String identifier,
                                           boolean subjectBased,
                                           DateUtils.Day day,
                                           int start,
                                           int end,
                                           String subject,
                                           String location,
                                           String teacher,
                                           String note,
                                           String color) throws Exception {
        // An empty or reversed range (start 480, end 480) returns false before the database is
        // touched, so an unknown identifier with a bad range yields false instead of the
        // exception.
        if(start < end) {
            String table_name = getTimetableTableName(db, identifier);
            if(table_name == null) {
                throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
            }
            ContentValues contentValues = new ContentValues();

            // SQLite has no boolean type, so the flag is stored as 1 or 0; buildEntries checks for
            // exactly 1 when it picks the colour source.
            contentValues.put("subjectBased", subjectBased ? 1 : 0);
            // day must not be null, since toString is called on it; the text is parsed back by the
            // DateUtils.Day(String) constructor in buildEntries.
            contentValues.put("day", day.toString());
            contentValues.put("start", start);
            contentValues.put("end", end);
            contentValues.put("subject", subject);
            contentValues.put("location", location);
            contentValues.put("teacher", teacher);
            contentValues.put("note", note);
            contentValues.put("color", color);

            // insert returns -1 on failure, so true means one row was written.
            long res = db.insert(table_name, null, contentValues);
            return res != -1;
        }
        return false;
    }

    /**
     * Same range check and column mapping as insertTimetableRegister, but it rewrites every column
     * of the row whose id matches.
     */
    static boolean updateTimetableRegister(@NonNull SQLiteDatabase db,
                                           @NonNull String identifier,
                                           @NonNull Integer id,
                                           boolean subjectBased,
                                           DateUtils.Day day,
                                           int start,
                                           int end,
                                           String subject,
                                           String location,
                                           String teacher,
                                           String note,
                                           String color) throws Exception {
        if(start < end) {
            String table_name = getTimetableTableName(db, identifier);
            if(table_name == null) {
                throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
            }
            ContentValues contentValues = new ContentValues();

            contentValues.put("subjectBased", subjectBased ? 1 : 0);
            contentValues.put("day", day.toString());
            contentValues.put("start", start);
            contentValues.put("end", end);
            contentValues.put("subject", subject);
            contentValues.put("location", location);
            contentValues.put("teacher", teacher);
            contentValues.put("note", note);
            contentValues.put("color", color);

            // update returns the number of changed rows, so an id that is not in the table gives
            // false.
            int res = db.update(table_name, contentValues,"id = ?", new String[] { Integer.toString(id) });
            return res > 0;
        }
        return false;
    }

    /**
     * Returns the number of deleted rows, which is 0 when the id is absent; a null id fails when
     * Integer.toString unboxes it.
     */
    static Integer deleteTimetableRegister(@NonNull SQLiteDatabase db,
                                           @NonNull String identifier,
                                           Integer id) throws Exception {
        String table_name = getTimetableTableName(db, identifier);
        if(table_name == null) {
            throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
        }
        return db.delete(table_name,"id = ?", new String[] { Integer.toString(id) });
    }

    /******* # Get timetable register *******/
    static ArrayList<TimetableEntry> getTimetableRegisters(@NonNull SQLiteDatabase db,
                                                           @NonNull String identifier,
                                                           @Nullable String orderBy) throws Exception {
        // Uses the full Bundle rather than only the table name, because the stored type is passed
        // to buildEntries as the entry mode.
        Bundle table = getTimetable(db, identifier);
        if(table == null) {
            throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
        }
        // The subject colours are loaded once per call and passed to buildEntries, which looks
        // them up by subject name.
        Bundle cache = SubjectFetcher.getSubjectColors(db);
        // orderBy goes straight into the ORDER BY clause; null leaves the order to the database.
        Cursor res = db.query(table.getString("table_name", ""), null, null, null, null, null, orderBy);
        ArrayList<TimetableEntry> arrayList = buildEntries(res, cache, table.getInt("type", 0));
        res.close();
        return arrayList;
    }

    static TimetableEntry getTimetableRegister(@NonNull SQLiteDatabase db,
                                               @NonNull String identifier,
                                               DateUtils.Day day,
                                               int hour) throws Exception {
        Bundle table = getTimetable(db, identifier);
        if(table == null) {
            throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
        }
        Bundle cache = SubjectFetcher.getSubjectColors(db);
        // hour is 1-based and becomes a minute offset: hour 3 gives 120, which matches an entry
        // spanning 120–180 or 60–150 but not 60–120, because end must be strictly greater. Only
        // the first match is returned, and null is returned when nothing matches.
        Cursor res = db.query(table.getString("table_name", ""), null, "day = ? and start <= ? and end > ?", new String[] { day.toString(), Integer.toString((hour - 1) * 60), Integer.toString((hour - 1) * 60) }, null, null, null);
        ArrayList<TimetableEntry> entries = buildEntries(res, cache, table.getInt("type", 0));
        res.close();
        return entries.size() > 0 ? entries.get(0) : null;
    }

    static TimetableEntry getTimetableRegister(@NonNull SQLiteDatabase db,
                                               @NonNull String identifier,
                                               int id) throws Exception {
        Bundle table = getTimetable(db, identifier);
        if(table == null) {
            throw new Exception("Timetable with identifier '" + identifier + "' does not exits");
        }
        Bundle cache = SubjectFetcher.getSubjectColors(db);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the text
        // compares equal to the stored id.
        Cursor res = db.query(table.getString("table_name", ""), null, "id = ?", new String[] { String.format(Locale.ENGLISH, "%d", id) }, null, null, null);
        ArrayList<TimetableEntry> entries = buildEntries(res, cache, table.getInt("type", 0));
        res.close();
        return entries.size() > 0 ? entries.get(0) : null;
    }

    /******* # Internal methods *******/
    private static ArrayList<TimetableEntry> buildEntries(@NonNull Cursor res, @Nullable Bundle cache, int type) {
        // getColumnIndex gives -1 for an absent column; the guarded reads below then fall back to
        // -1 for numbers, "" for texts and null for the subject.
        int _id = res.getColumnIndex("id");
        int _subject = res.getColumnIndex("subject");
        int _subjectBased = res.getColumnIndex("subjectBased");
        int _start = res.getColumnIndex("start");
        int _end = res.getColumnIndex("end");
        int _day = res.getColumnIndex("day");
        int _location = res.getColumnIndex("location");
        int _teacher = res.getColumnIndex("teacher");
        int _note = res.getColumnIndex("note");
        int _color = res.getColumnIndex("color");

        ArrayList<TimetableEntry> entries = new ArrayList<>();
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            String subject = null;
            int subjectBased = 0;
            if(_subject >= 0) subject = res.getString(_subject);
            if(_subjectBased >= 0) subjectBased = res.getInt(_subjectBased);

            TimetableEntry.Builder builder = new TimetableEntry.Builder();
            builder.id(_id >= 0 ? res.getInt(_id) : -1);
            builder.mode(type);
            builder.subject(subject);
            builder.subjectBased(subjectBased != 0);
            builder.start(_start >= 0 ? res.getInt(_start) : -1);
            builder.end(_end >= 0 ? res.getInt(_end) : -1);

            DateUtils.Day d = null;
            // The day column index is not checked; a missing column or unparsable text is caught
            // and leaves the entry's day null.
            try { d = new DateUtils.Day(res.getString(_day)); }
            catch (Exception ignored) {}
            builder.day(d);

            builder.location(_location >= 0 ? res.getString(_location) : "");
            builder.teacher(_teacher >= 0 ? res.getString(_teacher) : "");
            builder.note(_note >= 0 ? res.getString(_note) : "");

            // A subject-based row takes its colour from the cache under its subject name, falling
            // back to "" when the cache is null or has no such key; the row's own color column is
            // used otherwise.
            if(subjectBased == 1) builder.color(cache != null ? cache.getString(subject, "") : "");
            else builder.color(_color >= 0 ? res.getString(_color) : "");

            entries.add(builder.build());
            res.moveToNext();
        }
        return entries;
    }
    /******* # Manage timetable list *******/

    /**
     * Get timetables available on database
     * @param db: database
     * @return timetables
     */
    static ArrayList<Bundle> getTimetables(@NonNull SQLiteDatabase db) {
        // Every registered timetable becomes a Bundle holding identifier, table_name and type,
        // sorted by identifier in ascending order.
        Cursor res = db.query("timetable_list", null, null, null, null, null, "identifier asc");
        ArrayList<Bundle> list = new ArrayList<>();
        res.moveToFirst();
        while (!res.isAfterLast()) {
            Bundle table = new Bundle();
            table.putString("identifier", res.getString(res.getColumnIndex("identifier")));
            table.putString("table_name", res.getString(res.getColumnIndex("table_name")));
            table.putInt("type", res.getInt(res.getColumnIndex("type")));

            list.add(table);
            res.moveToNext();
        }
        res.close();
        return list;
    }

    /**
     * Check if timetable exist given an identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return exist
     */
    static boolean getTimetableExits(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        // count(*) always yields exactly one row, so reading column 0 after moveToFirst is valid
        // even when nothing matches.
        Cursor res = db.rawQuery("SELECT count(*) FROM timetable_list WHERE identifier = ?", new String[] { identifier });
        res.moveToFirst();
        int count = res.getInt(0);
        res.close();
        return count > 0;
    }

    /**
     * Check if table name exist
     * @param db: database
     * @param table_name: table name
     * @return exist
     */
    static boolean getTimetableTableExits(@NonNull SQLiteDatabase db, @NonNull String table_name) {
        // Looks the name up in sqlite_master, so the check covers every table in the database,
        // registered or not.
        Cursor res = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table_name });
        res.moveToFirst();
        int count = res.getCount();
        res.close();
        return count > 0;
    }

    /**
     * Get timetable given an identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return timetable
     */
    static Bundle getTimetable(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        // identifier is declared unique in timetable_list, and the loop stops after the first row
        // anyway; null is returned when no row matches.
        Cursor res = db.query("timetable_list", null, "identifier = ?", new String[] { identifier }, null, null, null);

        Bundle table = null;
        res.moveToFirst();
        while (table == null && !res.isAfterLast()) {
            table = new Bundle();
            table.putString("identifier", res.getString(res.getColumnIndex("identifier")));
            table.putString("table_name", res.getString(res.getColumnIndex("table_name")));
            table.putInt("type", res.getInt(res.getColumnIndex("type")));
            res.moveToNext();
        }
        res.close();
        return table;
    }

    /**
     * Get a timetable's mode given its identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return mode
     */
    static TimetableEntry.Mode getTimetableMode(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        Bundle table = getTimetable(db, identifier);
        // Returns null for an unknown identifier; otherwise getMode converts the stored integer.
        return table != null ? TimetableEntry.Mode.getMode(table.getInt("type")) : null;
    }

    /**
     * Get a timetable's table name given its identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return table name
     */
    static String getTimetableTableName(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        Bundle table = getTimetable(db, identifier);
        return table != null ? table.getString("table_name") : null;
    }

    /**
     * Create timetable given an identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return success
     */
    static boolean createTimetable(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        // An empty identifier or one already registered returns false with no changes made.
        if(!identifier.isEmpty() && !getTimetableExits(db, identifier)) {
            String table_name = null;
            // Draws UUID-based names until one does not already exist as a table; a clash is
            // improbable, so this normally takes one pass.
            for(boolean success = false; !success; ) {
                // Generate random table name
                table_name = generateRandomTable();
                // Recheck table name in case of duplicate
                if(!getTimetableTableExits(db, table_name)) success = true;
            }
            // The data table is created before its registry row is inserted, and the type column
            // is left unset in that row.
            db.execSQL(String.format(CREATE_TIMETABLE_FORMAT, table_name));

            ContentValues values = new ContentValues();
            values.put("table_name", table_name);
            values.put("identifier", identifier);
            long res = db.insert("timetable_list", null, values);
            if(res == -1) return false;
        }
        else return false;
        return true;
    }

    /**
     * Rename timetable given an identifier
     * @param db: database
     * @param oldIdentifier: old identifier
     * @param identifier: new identifier
     * @return success
     */
    static boolean renameTimetable(@NonNull SQLiteDatabase db, @NonNull String oldIdentifier, @NonNull String identifier) {
        // Needs a non-empty new identifier, an existing old one and a new one not yet in use; only
        // the identifier changes, so the data table keeps its name.
        if((!identifier.isEmpty() && getTimetableExits(db, oldIdentifier)) && !getTimetableExits(db, identifier)) {
            ContentValues values = new ContentValues();
            values.put("identifier", identifier);
            int res = db.update("timetable_list", values,"identifier = ?", new String[] { oldIdentifier });
            if(res < 1) return false;
        }
        else return false;
        return true;
    }

    /**
     * Delete timetable given an identifier
     * @param db: database
     * @param identifier: timetable identifier
     * @return success
     */
    static boolean deleteTimetable(@NonNull SQLiteDatabase db, @NonNull String identifier) {
        boolean result = false;

        ArrayList<Bundle> tables = getTimetables(db);

        // With one or no timetables nothing is deleted and false is returned, so at least one
        // timetable always remains; of two timetables, one can be deleted and the last cannot.
        if(tables.size() > 1) {
            Bundle found = null;
            for(int i=0; i < tables.size() && found == null; i++) {
                Bundle table = tables.get(i);
                if(table.getString("identifier", "").equals(identifier)) found = table;
            }

            if(found != null) {
                int res;
                // The data table is dropped before the registry row is removed, and the result
                // reflects only that row deletion.
                db.execSQL("DROP TABLE IF EXISTS " + found.getString("table_name", ""));
                res = db.delete("timetable_list", "identifier = ?", new String[] { identifier });

                result = res >= 1;
            }
        }

        return result;
    }

    /**
     * No existence check is made: an unknown identifier updates no rows and gives false; the
     * stored value is what getTimetable later reads back as "type".
     */
    static boolean setTimetableMode(@NonNull SQLiteDatabase db, @NonNull String identifier, @NonNull TimetableEntry.Mode mode) {
        ContentValues values = new ContentValues();
        values.put("type", mode.getValue());
        int res = db.update("timetable_list", values,"identifier = ?", new String[] { identifier });
        return (res >= 1);
    }

    /******* # Internal methods *******/
    static String generateRandomTable() {
        // Removing the hyphens leaves only hex letters and digits, and the prefix makes the name
        // start with a letter, so it can be used unquoted in SQL.
        return "TIMETABLE_" + UUID.randomUUID().toString().replace("-", "");
    }
}
