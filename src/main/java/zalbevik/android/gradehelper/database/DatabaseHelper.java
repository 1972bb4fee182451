/*
 * Stores a school planner's data in an Android SQLite database: grades, subjects, attendance,
 * timetables, homework, tests, events, terms, teachers and key/value preferences. The constructor
 * picks the file, either the identifier of a Service or DB_PREFIX plus a local name, and onCreate
 * or Updater.onUpgrade shapes the schema. Most public methods follow one pattern: openDatabase()
 * sets the shared mDatabase, a static call into GradeFetcher, SubjectFetcher, TimetableFetcher,
 * ItemsFetcher or TermFetcher does the work, and closeDatabase() closes it unless mLocked is set.
 * A caller can therefore open, lock, run several methods on one connection, then unlock. The
 * attendance, teacher and preference methods skip that pattern and take their own handle from
 * getWritableDatabase or getReadableDatabase.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.models.ItemsMap;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.teachers.TeacherUtils;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate the first time the file is opened.
 * It calls onUpgrade when the stored schema version is below CURRENT_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Date-range choices that getHomework, getTests, getEvents and getItems hand unchanged to
     * ItemsFetcher.getItems. This class never reads the values itself, so the range each one
     * stands for is decided there.
     */
    public enum Selection {
        CUSTOM,
        ALL,
        TODAY,
        YESTERDAY,
        TOMORROW,
        NEXT_7_DAYS,
        THIS_MONTH,
        NEXT_MONTH
    }

    /**
     * While true, closeDatabase() leaves mDatabase open. Only lockDatabase() sets it, and only
     * when a connection is held; unlockDatabase() clears it.
     */
    private boolean mLocked = false;
    /**
     * Connection shared by every fetcher-backed method, null after closeDatabase(). openDatabase()
     * replaces it when it is null or no longer open.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Set only by the Service constructor and null for databases opened by name. It is passed to
     * several fetcher reads and to updateSubject. When non-null, updateAttendance and
     * deleteAttendance(id) refuse to change rows.
     */
    private Service mService;
    /**
     * Used for the default timetable's localized name in onCreate, for Updater during upgrades,
     * and for removing a teacher's profile in deleteTeacher.
     */
    private Context mContext;

    static final String DB_PREFIX = "zalbevik.";
    static final String PREF_DB_NAME = "pref_db_name";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade
     * with the stored and new numbers, so a table change made in onCreate also needs a matching
     * step in Updater, or existing installs keep the old layout.
     */
    private static final int CURRENT_VERSION = 15;

    /**
     * Names the database file after service.getIdentifier(). The file and its tables are created
     * only on the first getWritableDatabase or getReadableDatabase call, not here.
     */
    public DatabaseHelper(@NonNull Context context, @NonNull Service service) {
        super(context, service.getIdentifier(), null, CURRENT_VERSION);
        mContext = context;
        mService = service;
    }

    /**
     * Local database whose file name carries DB_PREFIX, e.g. "school" opens "zalbevik.school".
     * mService stays null here.
     */
    public DatabaseHelper(@NonNull Context context, @NonNull String dbName) {
        super(context, DB_PREFIX + dbName, null, CURRENT_VERSION);
        mContext = context;
    }

    /**
     * Runs once, when the file has no schema yet. It builds every table straight at
     * CURRENT_VERSION, so fresh installs never pass through Updater.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table grades (id integer primary key autoincrement, mark float, subject text, term integer, weight text, type text, note text, teacher text, date datetime)");
        // Attendance dates are written as text by DateUtils.getSQLDateFormat() in this class, and
        // hour is a text column even though callers pass numbers.
        db.execSQL("create table attendance (id integer primary key autoincrement, type text, date datetime, hour text, justified integer)");
        // pref_subjects and preferences share the same type/value layout. Only preferences is
        // written directly by this class, through setPreference.
        db.execSQL("create table pref_subjects (id integer primary key autoincrement, PREF_TYPE text, PREF_VALUE text)");
        db.execSQL("create table preferences (id integer primary key autoincrement, PREF_TYPE text, PREF_VALUE text)");
        db.execSQL("create table subjects (id integer primary key autoincrement, name text, teacher text, room text, note text, objectives text, color text, day integer, time datetime)");
        db.execSQL("create table homework (id integer primary key autoincrement, title text, subject text, note text, dueby datetime, finished datetime, archived boolean)");
        db.execSQL("create table tests (id integer primary key autoincrement, title text, subject text, type integer, note text, date datetime, archived boolean)");
        db.execSQL("create table events (id integer primary key autoincrement, title text, type integer, note text, date datetime, color text, archived boolean)");
        // Each term row carries its position in column i plus start and end dates; the rows are
        // read and replaced through TermFetcher.
        db.execSQL("create table terms (id integer primary key autoincrement, i integer, start_at datetime, end_at datetime, title text)");

        // --- Create default timetable --- //
        final String identifier = String.format("%s A", mContext.getString(R.string.drawer_timetable));
        // Each timetable has its own table, named by TimetableFetcher.generateRandomTable().
        // timetable_list maps the user-facing identifier to that table name, so entries are always
        // reached through the identifier.
        final String table_name = TimetableFetcher.generateRandomTable();

        // Create timetables table if it doesn't already exists
        db.execSQL("create table if not exists timetable_list (id integer primary key autoincrement, table_name text unique, identifier text unique, type integer)");

        // Create timetable table
        String sqlQuery = String.format("CREATE TABLE %s (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "subjectBased INTEGER, " +
                "day TEXT, " +
                "start INTEGER, " +
                "end INTEGER, " +
                "subject TEXT, " +
                "location TEXT, " +
                "teacher TEXT, " +
                "note TEXT, " +
                "color TEXT" +
                ")", table_name);

        db.execSQL(sqlQuery);

        // Add timetable to timetables table
        ContentValues values = new ContentValues();
        values.put("table_name", table_name);
        values.put("identifier", identifier);
        values.put("type", TimetableEntry.Mode.TIME.getValue());
        db.insert("timetable_list", null, values);

        // --- Teachers Tables --- //
        db.execSQL("create table teachers (id integer primary key autoincrement, first_name text not null, last_name text not null, profile_path text, favorite boolean)");
        // parent_id points at teachers.id, and type tells the kind of row. Rows of type SUBJECT
        // hold a subject id in content, which is compared as text by the getTeachers lookups.
        db.execSQL("create table teachers_data (id integer primary key autoincrement, parent_id integer not null, type integer, content text, details text)");
    }

    /**
     * All migration work is delegated to Updater, which receives the context and both version
     * numbers.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Updater.onUpgrade(mContext, db, oldVersion, newVersion);
    }

    /** Database management **/

    public void openDatabase() {
        // Reuses an open connection, otherwise asks SQLiteOpenHelper for one. That request may run
        // onCreate or onUpgrade when the file is opened for the first time.
        if(mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = this.getWritableDatabase();
        }
    }

    /**
     * Does nothing while locked, so a locked caller can run several methods, each of which calls
     * openDatabase and closeDatabase, on one connection. Resetting mDatabase to null makes the
     * next openDatabase() fetch a fresh handle.
     */
    public void closeDatabase() {
        if(!mLocked && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Has no effect when mDatabase is null. Every fetcher-backed method ends in closeDatabase(),
     * so the working order is openDatabase(), lockDatabase(), the calls, then
     * unlockDatabase(true).
     */
    public void lockDatabase() {
        if(mDatabase != null) {
            mLocked = true;
        }
    }

    public void unlockDatabase(boolean close) {
        // The flag must be cleared before closeDatabase() runs, because with mLocked still true
        // the close would be skipped.
        mLocked = false;

        // With close false, the connection stays open until a later method's closeDatabase()
        // closes it.
        if(close) {
            closeDatabase();
        }
    }
    /** Grades **/

    public boolean insertGrade(float mark, String subject, int term, String weight, String type, String note, Date date, String teacher) {
        // Each fetcher-backed method follows this shape: open, delegate, close. The result comes
        // straight from the fetcher, and while locked the connection stays open afterwards.
        openDatabase();

        boolean res = GradeFetcher.insertGrade(mDatabase, mark, subject, term, weight, type, note, date, teacher);

        closeDatabase();
        return res;
    }

    /**
     * terms may be null and is passed on unchanged; how GradeFetcher uses it is decided there.
     */
    public boolean insertGrades(ArrayList<Grade> items, @Nullable ArrayList<Term> terms) {
        openDatabase();

        boolean res = GradeFetcher.insertGrades(mDatabase, items, terms);

        closeDatabase();
        return res;
    }

    public boolean updateGrade(Integer id, float mark, String subject, int term, String weight, String type, String note, Date date, String teacher) {
        openDatabase();

        boolean res = GradeFetcher.updateGrade(mDatabase, id, mark, subject, term, weight, type, note, date, teacher);

        closeDatabase();
        return res;
    }

    public Integer deleteGrade(Integer id) {
        openDatabase();

        int res = GradeFetcher.deleteGrade(mDatabase, id);

        closeDatabase();
        return res;
    }

    public ArrayList<Grade> getGrades(@Nullable Integer term) {
        // Defaults to the order string "subject asc" with no subject filter.
        return this.getGrades(term, null, "subject asc");
    }

    public ArrayList<Grade> getGrades(@Nullable Integer term, @Nullable String order) {
        // A null order is forwarded as is; ordering is then left to GradeFetcher.
        return this.getGrades(term, null, order);
    }

    public ArrayList<Grade> getGrades(@Nullable Integer term, @Nullable String subject, @Nullable String order) {
        openDatabase();

        // mService is passed along, so grade reads may differ between Service-backed and locally
        // named databases.
        ArrayList<Grade> res = GradeFetcher.getGrades(mDatabase, mService, term, subject, order);

        closeDatabase();
        return res;
    }

    public void deleteMarks() {
        openDatabase();

        // Removes grades through GradeFetcher.deleteGrades; nothing here limits the delete to a
        // term or subject.
        GradeFetcher.deleteGrades(mDatabase);

        closeDatabase();
    }

    /** Subjects */

    public Subject getSubject(String name) {
        openDatabase();

        Subject res = SubjectFetcher.getSubject(mDatabase, mService, name);

        closeDatabase();
        return res;
    }

    public int getSubjectId(String name) {
        openDatabase();

        int res = SubjectFetcher.getSubjectId(mDatabase, name);

        closeDatabase();
        return res;
    }

    /**
     * Array overload of getSubjectId; a null names array is allowed and passed on to
     * SubjectFetcher.
     */
    public LongSparseArray<String> getSubjectId(@Nullable String[] names) {
        openDatabase();

        LongSparseArray<String> res = SubjectFetcher.getSubjectId(mDatabase, names);

        closeDatabase();
        return res;
    }

    public HashMap<String, Subject> getSubjects(@Nullable String[] identifiers) {
        openDatabase();

        HashMap<String, Subject> res = SubjectFetcher.getSubjects(mDatabase, mService, identifiers);

        closeDatabase();
        return res;
    }

    public ArrayList<Subject> getSubjects(@Nullable ArrayList<Integer> ids) {
        openDatabase();

        ArrayList<Subject> res = SubjectFetcher.getSubjects(mDatabase, mService, ids);

        closeDatabase();
        return res;
    }

    public ArrayList<Subject> getSubjects() {
        openDatabase();

        ArrayList<Subject> res = SubjectFetcher.getSubjectList(mDatabase, mService);

        closeDatabase();
        return res;
    }

    public ArrayList<String> getSubjectNames() {
        openDatabase();

        ArrayList<String> res = SubjectFetcher.getSubjectNames(mDatabase);

        closeDatabase();
        return res;
    }

    public Bundle getSubjectColors() {
        openDatabase();

        Bundle res = SubjectFetcher.getSubjectColors(mDatabase);

        closeDatabase();
        return res;
    }

    public boolean subjectExists(String name) {
        openDatabase();

        boolean res = SubjectFetcher.subjectExists(mDatabase, name);

        closeDatabase();
        return res;
    }

    /**
     * An int or Integer argument selects this id overload, while a String selects the name
     * overload above; both return whether SubjectFetcher finds the subject.
     */
    public boolean subjectExists(@NonNull Integer id) {
        openDatabase();

        boolean res = SubjectFetcher.subjectExists(mDatabase, id);

        closeDatabase();
        return res;
    }

    public long insertSubject(String name, String teacher, String room, String note, Integer color) {
        openDatabase();

        long res = SubjectFetcher.insertSubject(mDatabase, name, teacher, room, note, color);

        closeDatabase();
        return res;
    }

    public boolean insertSubjects(ArrayList<Subject> subjects) {
        openDatabase();

        boolean res = SubjectFetcher.insertSubjects(mDatabase, subjects);

        closeDatabase();
        return res;
    }

    public boolean updateSubject(Integer id, String u_name, String u_teacher, String u_room, String u_note, Integer u_color) {
        openDatabase();

        // Unlike insertSubject, the update also receives mService.
        boolean res = SubjectFetcher.updateSubject(mDatabase, mService, id, u_name, u_teacher, u_room, u_note, u_color);

        closeDatabase();
        return res;
    }

    public Integer deleteSubject(Integer id) {
        openDatabase();

        Integer res = SubjectFetcher.deleteSubject(mDatabase, id);

        closeDatabase();
        return res;
    }

    public void deleteSubjects() {
        openDatabase();

        SubjectFetcher.deleteSubjects(mDatabase);

        closeDatabase();
    }

    public boolean setSubjectObjective(String subject, float objective, int term) {
        openDatabase();

        // Objectives are stored per subject and term, so the same subject can hold a different
        // objective for each term.
        boolean res = SubjectFetcher.setSubjectObjective(mDatabase, subject, objective, term);

        closeDatabase();
        return res;
    }

    public float getSubjectObjective(String subject, int term) {
        openDatabase();

        float res = SubjectFetcher.getSubjectObjective(mDatabase, subject, term);

        closeDatabase();
        return res;
    }

    public boolean setSubjectTeachers(@NonNull Integer subjectId, @NonNull ArrayList<Teacher> teachers) {
        openDatabase();

        boolean res = SubjectFetcher.setSubjectTeachers(mDatabase, subjectId, teachers);

        closeDatabase();
        return res;
    }

    /** Attendance */

    public boolean insertAttendance(String type, Date date, Integer hour, int justified) {
        // Bypasses openDatabase and mLocked by taking its own writable handle and closing it. It
        // returns true when insert yields a row id, meaning anything but -1.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("date", DateUtils.getSQLDateFormat().format(date));
        cv.put("justified", justified);
        // A null hour leaves the column NULL; otherwise the number is stored as text, so 3 becomes
        // "3".
        if (hour != null)
            cv.put("hour", String.format("%d", hour));
        long res = db.insert("attendance", null, cv);
        db.close();
        return res != -1;
    }

    /**
     * Inserts every event inside one transaction. Events with a null date are skipped but still
     * counted in events.size(), so with 5 events and one null date, counter ends at 4 and the
     * method returns false. Rows that did insert are kept all the same.
     */
    public boolean insertAttendance(ArrayList<Attendance> events) {
        int counter = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();

        for (Attendance event : events) {
            final Date date = event.getDate();
            if (date != null) {
                final int justified = (event.isJustified() ? 1 : 0);
                final int hour = event.getHour();

                ContentValues values = new ContentValues();
                values.put("type", event.getBundleType());
                values.put("date", DateUtils.getSQLDateFormat().format(date));
                values.put("justified", justified);
                // Only a positive hour is stored; 0 or less leaves the column NULL.
                if (hour > 0)
                    values.put("hour", Integer.toString(hour));

                final long res = db.insert("attendance", null, values);

                if (res != -1) {
                    counter++;
                }
            }
        }

        // Marked successful on every path, so the transaction commits whichever rows were
        // inserted, even when the method then returns false.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        return events.size() == counter;
    }

    public void deleteAttendance() {
        SQLiteDatabase db = getWritableDatabase();
        // Empties the table. AUTOINCREMENT keeps SQLite from reusing old ids for later rows.
        db.execSQL("delete from attendance");
        db.close();
    }

    public boolean updateAttendance(Integer id, String type, Date date, Integer hour, int justified) {
        // Edits are refused whenever a Service was supplied, so only databases opened by name can
        // be changed this way.
        if (mService != null)
            return false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("date", DateUtils.getSQLDateFormat().format(date));
        cv.put("justified", justified);
        if (hour != null)
            cv.put("hour", String.format("%d", hour));
        else
            cv.putNull("hour");
        long res = db.update("attendance", cv, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        // Returns true when at least one row with that id was changed; an unknown id gives 0 and
        // returns false.
        return res > 0;
    }

    public Integer deleteAttendance(Integer id) {
        // Returns -1 for Service-backed databases, which is distinct from 0, meaning no row with
        // that id.
        if (mService != null)
            return -1;
        SQLiteDatabase db = getWritableDatabase();
        int res = db.delete("attendance", "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return res;
    }

    public ArrayList<Bundle> getAttendance() {
        // Defaults to the ordering string "date asc" on the stored date text.
        return this.getAttendance("date asc");
    }

    public ArrayList<Bundle> getAttendance(String order) {
        SQLiteDatabase db = getReadableDatabase();
        // order goes in as the raw ORDER BY clause; null leaves rows in SQLite's default order.
        Cursor res = db.query("attendance", null, null, null, null, null, order);
        ArrayList<Bundle> array_list = new ArrayList<>();

        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        res.moveToFirst();

        while (!res.isAfterLast()) {
            Bundle item = new Bundle();
            item.putInt("Id", res.getInt(res.getColumnIndex("id")));
            item.putString("Type", res.getString(res.getColumnIndex("type")));
            item.putString("Date", res.getString(res.getColumnIndex("date")));
            // Hour is copied as a string and may be null when no hour was stored.
            item.putString("Hour", res.getString(res.getColumnIndex("hour")));
            item.putInt("Justified", res.getInt(res.getColumnIndex("justified")));

            array_list.add(item);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    public ArrayList<Bundle> getAttendance(Date day) {
        // Matches by calendar day. The argument is formatted as two-digit day, two-digit month and
        // four-digit year, and SQLite's strftime renders each stored date the same way for
        // comparison. strftime yields NULL for a date text it cannot parse, so such rows never
        // match.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY).format(day);

        SQLiteDatabase db = getReadableDatabase();
        Cursor res = db.rawQuery("select * from attendance where strftime('%d-%m-%Y', date) = ?", new String[]{date});

        res.moveToFirst();
        ArrayList<Bundle> array_list = new ArrayList<>();

        while (!res.isAfterLast()) {
            Bundle item = new Bundle();

            item.putInt("Id", res.getInt(res.getColumnIndex("id")));
            item.putString("Type", res.getString(res.getColumnIndex("type")));
            item.putString("Date", res.getString(res.getColumnIndex("date")));
            item.putString("Hour", res.getString(res.getColumnIndex("hour")));
            item.putInt("Justified", res.getInt(res.getColumnIndex("justified")));

            array_list.add(item);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /** Timetable **/

    public ArrayList<Bundle> getTimetables() {
        // Each Bundle's content is built by TimetableFetcher; this method only manages the
        // connection around it.
        openDatabase();

        ArrayList<Bundle> res = TimetableFetcher.getTimetables(mDatabase);

        closeDatabase();
        return res;
    }

    public Bundle getTimetable(@NonNull String identifier) {
        openDatabase();

        Bundle res = TimetableFetcher.getTimetable(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    public boolean getTimetableExits(@NonNull String identifier) {
        openDatabase();

        boolean res = TimetableFetcher.getTimetableExits(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    /**
     * Private helpers keep the same open/close pattern, so calling them from inside another
     * method's open section would close that section's connection unless it is locked.
     */
    private boolean getTimetableTableExits(String table_name) {
        openDatabase();

        boolean res = TimetableFetcher.getTimetableTableExits(mDatabase, table_name);

        closeDatabase();
        return res;
    }

    private String getTimetableTableName(String identifier) {
        openDatabase();

        String res = TimetableFetcher.getTimetableTableName(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    public boolean setTimetableMode(@NonNull String identifier, @NonNull TimetableEntry.Mode mode) {
        openDatabase();

        // Stores the mode for a timetable addressed by its identifier; the table name is resolved
        // by TimetableFetcher.
        boolean res = TimetableFetcher.setTimetableMode(mDatabase, identifier, mode);

        closeDatabase();
        return res;
    }

    public TimetableEntry.Mode getTimetableMode(@NonNull String identifier) {
        openDatabase();

        TimetableEntry.Mode res = TimetableFetcher.getTimetableMode(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    public boolean createTimetable(String identifier) {
        openDatabase();

        // Creates a new timetable under the identifier; the per-timetable table and list row are
        // handled by TimetableFetcher.
        boolean res = TimetableFetcher.createTimetable(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    public boolean renameTimetable(@NonNull String oldIdentifier, @NonNull String identifier) {
        openDatabase();

        boolean res = TimetableFetcher.renameTimetable(mDatabase, oldIdentifier, identifier);

        closeDatabase();
        return res;
    }

    public boolean deleteTimetable(String identifier) {
        openDatabase();

        boolean res = TimetableFetcher.deleteTimetable(mDatabase, identifier);

        closeDatabase();
        return res;
    }

    public boolean insertTimetableRegister(@NonNull String identifier, boolean subjectBased, DateUtils.Day day, int start, int end, String subject, String room, String teacher, String note, String color) throws Exception {
        // Exceptions from TimetableFetcher propagate before closeDatabase() runs, so mDatabase
        // stays open. The next openDatabase() then reuses it. The same holds for every timetable
        // method declared with throws Exception.
        openDatabase();

        boolean res = TimetableFetcher.insertTimetableRegister(mDatabase, identifier, subjectBased, day, start, end, subject, room, teacher, note, color);

        closeDatabase();
        return res;
    }

    public boolean updateTimetableRegister(@NonNull String identifier, Integer id, boolean subjectBased, DateUtils.Day day, int start, int end, String subject, String room, String teacher, String note, String color) throws Exception {
        openDatabase();

        boolean res = TimetableFetcher.updateTimetableRegister(mDatabase, identifier, id, subjectBased, day, start, end, subject, room, teacher, note, color);

        closeDatabase();
        return res;
    }

    public Integer deleteTimetableRegister(@NonNull String identifier, Integer id) throws Exception {
        openDatabase();

        Integer res = TimetableFetcher.deleteTimetableRegister(mDatabase, identifier, id);

        closeDatabase();
        return res;
    }

    public ArrayList<TimetableEntry> getTimetableRegisters(@NonNull String identifier) throws Exception {
        // A null order is passed on, leaving ordering to TimetableFetcher.
        return this.getTimetableRegisters(identifier, null);
    }

    public ArrayList<TimetableEntry> getTimetableRegisters(@NonNull String identifier, @Nullable String order) throws Exception {
        openDatabase();

        ArrayList<TimetableEntry> res = TimetableFetcher.getTimetableRegisters(mDatabase, identifier, order);

        closeDatabase();
        return res;
    }

    /**
     * Looks up an entry by day and time. The overload below takes an int id instead, so the third
     * argument's meaning depends on whether a Day is passed.
     */
    public TimetableEntry getTimetableRegister(String identifier, DateUtils.Day day, int time) throws Exception {
        openDatabase();

        TimetableEntry res = TimetableFetcher.getTimetableRegister(mDatabase, identifier, day, time);

        closeDatabase();
        return res;
    }

    public TimetableEntry getTimetableRegister(String identifier, int id) throws Exception {
        openDatabase();

        TimetableEntry res = TimetableFetcher.getTimetableRegister(mDatabase, identifier, id);

        closeDatabase();
        return res;
    }

    /** Homework */

    public boolean insertHomework(String title, String subject, String note, Date dueby, Date finished) {
        openDatabase();

        boolean res = ItemsFetcher.insertHomework(mDatabase, title, subject, note, dueby, finished);

        closeDatabase();
        return res;
    }

    public boolean updateHomework(Integer id, String title, String subject, String note, Date dueby, Date finished) {
        openDatabase();

        boolean res = ItemsFetcher.updateHomework(mDatabase, id, title, subject, note, dueby, finished);

        closeDatabase();
        return res;
    }

    public Integer deleteHomework(Integer id) {
        openDatabase();

        int res = ItemsFetcher.deleteHomework(mDatabase, id);

        closeDatabase();
        return res;
    }

    public boolean archiveHomework(Integer id, boolean archived) {
        openDatabase();

        // Sets the archived flag through ItemsFetcher.setHomeworkArchived.
        boolean res = ItemsFetcher.setHomeworkArchived(mDatabase, id, archived);

        closeDatabase();
        return res;
    }

    public boolean setHomeworkDone(Integer id, boolean done, Date doneDate) {
        openDatabase();

        // Passes both the done flag and the date it was done; how a false flag treats doneDate is
        // up to ItemsFetcher.
        boolean res = ItemsFetcher.setHomeworkFinished(mDatabase, id, done, doneDate);

        closeDatabase();
        return res;
    }

    public ArrayList<Item> getHomework(@Nullable String[] subjects, @Nullable Selection selection, @Nullable Date start, @Nullable Date end, @Nullable Integer archived, @Nullable Integer done, @Nullable String order) {
        // Lists EXAM, REMINDER and ATTENDANCE as the exceptions array for getItems, with no id
        // filter.
        Item.ItemType[] exceptions = new Item.ItemType[]{Item.ItemType.EXAM, Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE};
        // Integer flags become tri-state Booleans: null stays null, 0 becomes false, and any other
        // value becomes true, so archived = 2 reads as true.
        Boolean a = (archived != null ? archived != 0 : null), d = (done != null ? done != 0 : null);
        return this.getItems(exceptions, null, subjects, selection, start, end, a, d);
    }

    /** Tests */

    public boolean insertTest(String title, String subject, int type, String note, Date date) {
        openDatabase();

        boolean res = ItemsFetcher.insertTest(mDatabase, title, subject, type, note, date);

        closeDatabase();
        return res;
    }

    public boolean updateTest(Integer id, String title, String subject, int type, String note, Date date) {
        openDatabase();

        boolean res = ItemsFetcher.updateTest(mDatabase, id, title, subject, type, note, date);

        closeDatabase();
        return res;
    }

    public Integer deleteTest(Integer id) {
        openDatabase();

        int res = ItemsFetcher.deleteTest(mDatabase, id);

        closeDatabase();
        return res;
    }

    public ArrayList<Item> getTests(@Nullable String[] subjects, @Nullable Selection selection, @Nullable Date start, @Nullable Date end, @Nullable Integer archived, @Nullable String order) {
        // Same route as getHomework, with HOMEWORK, REMINDER and ATTENDANCE as exceptions. The
        // done filter is always null here.
        Item.ItemType[] exceptions = new Item.ItemType[]{Item.ItemType.HOMEWORK, Item.ItemType.REMINDER, Item.ItemType.ATTENDANCE};
        Boolean a = (archived != null ? archived != 0 : null);
        return this.getItems(exceptions, null, subjects, selection, start, end, a, null);
    }

    public boolean archiveTest(Integer id, boolean archived) {
        openDatabase();

        boolean res = ItemsFetcher.setTestArchived(mDatabase, id, archived);

        closeDatabase();
        return res;
    }

    /** Events */

    public boolean insertEvent(String title, int type, String note, Date date, String color) {
        openDatabase();

        boolean res = ItemsFetcher.insertEvent(mDatabase, title, type, note, date, color);

        closeDatabase();
        return res;
    }

    public boolean updateEvent(Integer id, String title, int type, String note, Date date, String color) {
        openDatabase();

        boolean res = ItemsFetcher.updateEvent(mDatabase, id, title, type, note, date, color);

        closeDatabase();
        return res;
    }

    public Integer deleteEvent(Integer id) {
        openDatabase();

        int res = ItemsFetcher.deleteEvent(mDatabase, id);

        closeDatabase();
        return res;
    }

    public ArrayList<Item> getEvents(@NonNull Selection selection, @Nullable Date start, @Nullable Date end, @Nullable Integer archived, @Nullable String order) {
        // HOMEWORK, EXAM and ATTENDANCE are the exceptions, and no subject filter is applied.
        Item.ItemType[] exceptions = new Item.ItemType[]{Item.ItemType.HOMEWORK, Item.ItemType.EXAM, Item.ItemType.ATTENDANCE};
        Boolean a = (archived != null ? archived != 0 : null);
        return this.getItems(exceptions, null, null, selection, start, end, a, null);
    }

    public boolean archiveEvent(Integer id, boolean archived) {
        openDatabase();

        boolean res = ItemsFetcher.setEventArchived(mDatabase, id, archived);

        closeDatabase();
        return res;
    }

    public ArrayList<Item> getItems() {
        // Every filter is null, so ItemsFetcher receives no exceptions, id, subjects, selection,
        // range, archived or done filter.
        return this.getItems(null, null, null, null, null, null, null, null);
    }

    public ArrayList<Item> getItems(@Nullable Item.ItemType[] exceptions, @Nullable Integer id, @Nullable String[] subjects, @Nullable Selection selection, @Nullable Date start, @Nullable Date end, @Nullable Boolean archived, @Nullable Boolean done) {
        openDatabase();

        // The single entry point for item reads; mService is added here so callers never pass it.
        ArrayList<Item> res = ItemsFetcher.getItems(mDatabase, mService, exceptions, id, subjects, selection, start, end, archived, done);

        closeDatabase();
        return res;
    }

    public boolean insertItems(ArrayList<Item> items, @Nullable TimeZone timeZone) {
        openDatabase();

        // The time zone may be null and is handed to ItemsFetcher.insertItems unchanged.
        boolean res = ItemsFetcher.insertItems(mDatabase, items, timeZone);

        closeDatabase();
        return res;
    }

    public ItemsMap getItemsMap(@Nullable ArrayList<Item.ItemType> items) {
        openDatabase();

        ItemsMap res =  ItemsFetcher.getItemsMap(mDatabase, items);

        closeDatabase();
        return res;
    }

    /** Terms */

    public boolean setTerms(@NonNull ArrayList<Term> terms) {
        openDatabase();

        boolean res = TermFetcher.setTerms(mDatabase, terms);

        closeDatabase();
        return res;
    }

    public int getTermCount() {
        openDatabase();

        int res = TermFetcher.getTermCount(mDatabase);

        closeDatabase();
        return res;
    }

    public ArrayList<Term> getTerms() {
        openDatabase();

        // The null second argument is a filter TermFetcher.getTerms accepts; this method asks for
        // it unset.
        ArrayList<Term> res = TermFetcher.getTerms(mDatabase, null);

        closeDatabase();
        return res;
    }

    /** Teachers */

    public boolean insertTeacher(Teacher teacher, ArrayList<Teacher.Data> teachersData) {
        // Writes the teacher row and its data rows in one transaction. result becomes true only
        // after every data insert has been issued.
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("first_name", teacher.getFirstName());
        values.put("last_name", teacher.getLastName());
        values.put("profile_path", teacher.getProfilePath());
        values.put("favorite", teacher.getFavorite());
        ContentValues dataValues = new ContentValues();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            if(db.insert("teachers", null, values) != -1) {
                // The new teacher's id is read back as the largest id in teachers (id desc, limit
                // 1). With AUTOINCREMENT, inside this transaction, that is the row just inserted.
                Cursor cur = db.query("teachers", new String[]{"id"}, null, null, null, null, "id desc", "1");
                cur.moveToFirst();
                int id = cur.getInt(0);
                cur.close();

                for (Teacher.Data item : teachersData) {
                    // One ContentValues is reused for each row, so it is cleared first to drop the
                    // previous row's values.
                    dataValues.clear();
                    dataValues.put("type", item.getType().getValue());
                    dataValues.put("parent_id", id);
                    dataValues.put("content", item.getContent());
                    dataValues.put("details", item.getDetails());
                    db.insert("teachers_data", null, dataValues);
                }

                result = true;
                db.setTransactionSuccessful();
            }
            else {
                // Thrown so control skips setTransactionSuccessful. The catch only prints,
                // endTransaction rolls back, and the method returns false.
                throw new Exception("Could not add teacher row");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // endTransaction commits when setTransactionSuccessful was called and rolls back
            // otherwise, including after any exception.
            db.endTransaction();
        }

        db.close();
        return result;
    }

    /**
     * Replaces the teacher's fields and every data row except SUBJECT ones, which
     * setTeacherSubjects manages. SUBJECT items in teachersData are ignored here.
     */
    public boolean updateTeacher(@NonNull Integer teacherId, Teacher teacher, ArrayList<Teacher.Data> teachersData) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("first_name", teacher.getFirstName());
            cv.put("last_name", teacher.getLastName());
            cv.put("profile_path", teacher.getProfilePath());
            cv.put("favorite", teacher.getFavorite());

            int res = db.update("teachers", cv, "id = ?", new String[] {teacherId.toString()});
            // An unknown teacherId updates 0 rows. The thrown exception then rolls back the
            // transaction and the method returns false.
            if(res > 0) {
                db.delete("teachers_data", "parent_id = ? and type != ?", new String[]{teacherId.toString(), Integer.toString(Teacher.Data.Type.SUBJECT.getValue())});

                for (Teacher.Data item : teachersData) {
                    if(item.getType() != Teacher.Data.Type.SUBJECT) {
                        cv.clear();
                        cv.put("type", item.getType().getValue());
                        cv.put("parent_id", teacherId);
                        cv.put("content", item.getContent());
                        cv.put("details", item.getDetails());
                        db.insert("teachers_data", null, cv);
                    }
                }

                result = true;
                db.setTransactionSuccessful();
            }
            else {
                throw new Exception("Could not update teacher row");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }

    public boolean setTeacherFavorite(@NonNull Integer id, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);

        SQLiteDatabase db = getWritableDatabase();
        int res = db.update("teachers", values, "id = ?", new String[] {id.toString()});
        // True when at least one row with that id exists and was updated.
        return res >= 1;
    }

    /**
     * Replaces the teacher's subject links. All SUBJECT rows for the teacher are deleted, then one
     * row per subject id is inserted with the id in content and empty details. An empty array just
     * clears the links, and a repeated id gives repeated rows.
     */
    public boolean setTeacherSubjects(@NonNull Integer teacherId, @NonNull Integer[] subjectIds) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            final int type = Teacher.Data.Type.SUBJECT.getValue();
            db.delete("teachers_data", "parent_id = ? and type = ?", new String[]{teacherId.toString(), Integer.toString(type)});

            ContentValues cv = new ContentValues();
            for (Integer subjectId : subjectIds) {
                cv.clear();
                cv.put("type", type);
                cv.put("parent_id", teacherId);
                cv.put("content", subjectId);
                cv.put("details", "");
                db.insert("teachers_data", null, cv);
            }

            result = true;
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }

    public void deleteTeacher(Integer id) {
        // Read before deleting, because the row is gone afterwards and
        // TeacherUtils.removeTeacherProfile needs the teacher. For an unknown id, getTeacher
        // returns null and that null is what gets passed.
        Teacher teacher = getTeacher(id);
        SQLiteDatabase db = getWritableDatabase();

        boolean deleteSuccessful = false;
        try {
            db.beginTransaction();
            db.delete("teachers", "id = ?", new String[]{id.toString()});
            db.delete("teachers_data", "parent_id = ?", new String[]{id.toString()});

            deleteSuccessful = true;
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        // The profile is removed only after the transaction committed. The deletes report no row
        // counts, so this also runs when the id matched nothing.
        if(deleteSuccessful) {
            TeacherUtils.removeTeacherProfile(mContext, teacher);
        }

        db.close();
    }

    /**
     * Returns null when no row matches. The loop keeps the last row read, and since id is the
     * primary key there is at most one.
     */
    public Teacher getTeacher(@NonNull Integer id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.query("teachers", null, "id = ?", new String[] {id.toString()}, null, null, null);
        res.moveToFirst();

        Teacher item = null;
        while(!res.isAfterLast()){
            item = new Teacher.Builder()
                    .id(res.getInt(res.getColumnIndex("id")))
                    .firstName(res.getString(res.getColumnIndex("first_name")))
                    .lastName(res.getString(res.getColumnIndex("last_name")))
                    .profilePath(res.getString(res.getColumnIndex("profile_path")))
                    .favorite(res.getInt(res.getColumnIndex("favorite")) == 1)
                    .build();
            res.moveToNext();
        }

        res.close();
        db.close();
        return item;
    }

    public ArrayList<Teacher.Data> getTeacherData(Integer id) {
        SQLiteDatabase db = getReadableDatabase();
        // A null id drops the filter and returns data rows for all teachers. Results come back
        // sorted by type.
        Cursor res =  db.query("teachers_data", null, (id == null ? null : "parent_id = ?"), (id == null ? null : new String[] {id.toString()}), null, null, "type asc");
        res.moveToFirst();

        ArrayList<Teacher.Data> list = new ArrayList<>();
        while(!res.isAfterLast()){
            Teacher.Data item = new Teacher.Data.Builder()
                    .id(res.getInt(res.getColumnIndex("id")))
                    .parentId(res.getInt(res.getColumnIndex("parent_id")))
                    .type(res.getInt(res.getColumnIndex("type")))
                    .content(res.getString(res.getColumnIndex("content")))
                    .details(res.getString(res.getColumnIndex("details")))
                    .build();
            list.add(item);
            res.moveToNext();
        }

        res.close();
        db.close();
        return list;
    }

    public ArrayList<Teacher> getTeachers() {
        return getTeachers(null);
    }

    public ArrayList<Teacher> getTeachers(@Nullable String order) {
        SQLiteDatabase db = getReadableDatabase();
        // order goes in as a raw ORDER BY clause; null leaves SQLite's default order.
        Cursor res =  db.query("teachers", null, null, null, null, null, order);
        res.moveToFirst();
        ArrayList<Teacher> list = new ArrayList<>();

        while(!res.isAfterLast()){
            list.add(new Teacher.Builder()
                    .id(res.getInt(res.getColumnIndex("id")))
                    .firstName(res.getString(res.getColumnIndex("first_name")))
                    .lastName(res.getString(res.getColumnIndex("last_name")))
                    .profilePath(res.getString(res.getColumnIndex("profile_path")))
                    .favorite(res.getInt(res.getColumnIndex("favorite")) == 1)
                    .build());
            res.moveToNext();
        }

        res.close();
        db.close();
        return list;
    }

    /**
     * For each subject id, collects teacher ids from SUBJECT rows in teachers_data, then loads
     * those teachers. The id is bound as a string such as "7", which matches content because that
     * text column stores subject ids in text form.
     */
    public LongSparseArray<ArrayList<Teacher>> getTeachers(@Nullable String order, @NonNull long[] subjectIds) {
        SQLiteDatabase db = getReadableDatabase();

        LongSparseArray<ArrayList<Teacher>> result = new LongSparseArray<>();
        try {
            db.beginTransaction();
            for(long id: subjectIds) {
                ArrayList<Teacher> teachers = new ArrayList<>();
                Cursor res = db.query("teachers_data", new String[]{"parent_id"}, "type = ? and content = ?", new String[]{Integer.toString(Teacher.Data.Type.SUBJECT.getValue()), Long.toString(id)}, null, null, null);
                ArrayList<Integer> ids = new ArrayList<>();
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    ids.add(res.getInt(res.getColumnIndex("parent_id")));
                    res.moveToNext();
                }

                res.close();

                // Splices the id list into SQL by turning ArrayList.toString brackets into
                // parentheses, so [3, 8] becomes (3, 8). An empty list gives (), which SQLite
                // accepts and matches no rows, so that subject maps to an empty list.
                String arrayString = ids.toString().replace("[", "(").replace("]", ")");
                String queryString = "select * from teachers where id in " + arrayString;
                // order is appended verbatim after "order by", so it must be a valid SQL ordering
                // fragment.
                if (order != null)
                    queryString += " order by " + order;
                res = db.rawQuery(queryString, null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    teachers.add(new Teacher.Builder()
                            .id(res.getInt(res.getColumnIndex("id")))
                            .firstName(res.getString(res.getColumnIndex("first_name")))
                            .lastName(res.getString(res.getColumnIndex("last_name")))
                            .profilePath(res.getString(res.getColumnIndex("profile_path")))
                            .favorite(res.getInt(res.getColumnIndex("favorite")) == 1)
                            .build());
                    res.moveToNext();
                }
                res.close();
                result.put(id, teachers);
            }
            // The reads share one transaction. If any query throws, the catch prints it and the
            // map returns holding only the subjects finished before the failure.
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }

    public ArrayList<Teacher> getTeachers(@Nullable String order, Long subjectId) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<Teacher> result = new ArrayList<>();
        try {
            db.beginTransaction();
            // subjectId.toString() runs inside the try, so a null subjectId ends up in the catch
            // and the method returns an empty list.
            Cursor res = db.query("teachers_data", new String[]{"parent_id"}, "type = ? and content = ?", new String[] {Integer.toString(Teacher.Data.Type.SUBJECT.getValue()), subjectId.toString()}, null, null, null);
            ArrayList<Integer> ids = new ArrayList<>();
            res.moveToFirst();

            while(!res.isAfterLast()){
                ids.add(res.getInt(res.getColumnIndex("parent_id")));
                res.moveToNext();
            }

            res.close();

            String arrayString = ids.toString().replace("[", "(").replace("]", ")");
            String queryString = "select * from teachers where id in " + arrayString;
            if(order != null)
                queryString += " order by " + order;
            res = db.rawQuery(queryString, null);
            res.moveToFirst();
            while(!res.isAfterLast()){
                result.add(new Teacher.Builder()
                        .id(res.getInt(res.getColumnIndex("id")))
                        .firstName(res.getString(res.getColumnIndex("first_name")))
                        .lastName(res.getString(res.getColumnIndex("last_name")))
                        .profilePath(res.getString(res.getColumnIndex("profile_path")))
                        .favorite(res.getInt(res.getColumnIndex("favorite")) == 1)
                        .build());
                res.moveToNext();
            }
            res.close();
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        db.close();
        return result;
    }

    /** Preferences */

    public void setPreference(String pref_type, String pref_value) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor res = db.rawQuery("select * from preferences where PREF_TYPE = ?", new String[] { String.valueOf(pref_type) });
        // On a fresh cursor moveToNext lands on the first row, so getInt below reads the first
        // match when getCount is above zero.
        res.moveToNext();
        if(res.getCount() > 0){
            SQLiteDatabase db2 = getWritableDatabase();
            int id = res.getInt(res.getColumnIndex("id"));
            ContentValues cv = new ContentValues();
            cv.put("PREF_VALUE", pref_value);
            db2.update("preferences", cv, "id = ? ", new String[] { Integer.toString(id) } );
        }
        else{
            SQLiteDatabase db2 = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("PREF_TYPE", pref_type);
            cv.put("PREF_VALUE", pref_value);
            db2.insert("preferences",null,cv);
        }
        res.close();
    }
}
