/*
 * Reads and writes the homework, tests and events tables, and reads attendance, on an open
 * SQLiteDatabase supplied by the caller. Insert and update methods store dates as text through
 * DateUtils' SQL format. Read queries convert those columns to epoch seconds with SQLite's
 * strftime('%s', …), then pass the value through DateUtils.getConvertedTime with a GMT calendar
 * and a default-zone calendar. getItems builds one query per item type through the private
 * build*Query helpers and maps each cursor row into a model through its Builder. getItemsMap reads
 * only dates plus a subject, color or null into an ItemsMap for calendar marking.
 */
package zalbevik.android.gradehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.models.ItemsMap;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static helpers; every method takes the database as an argument and neither opens nor
 * closes it, so the caller owns its lifetime.
 */
class ItemsFetcher {

    /**
     * Returns true only when the subject already exists and SQLiteDatabase.insert returns a row id
     * other than -1; an unknown subject writes nothing and returns false.
     */
    static boolean insertHomework(@NonNull SQLiteDatabase db, @NonNull String title, @NonNull String subject, @NonNull String note, @NonNull Date dueBy, @Nullable Date finished) {
        boolean result = false;
        if (SubjectFetcher.subjectExists(db, subject)) {

            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("subject", subject);
            values.put("note", note);
            // Dates are stored as formatted text, which the read queries later turn into epoch
            // seconds with strftime.
            values.put("dueby", DateUtils.getSQLDateFormat().format(dueBy));
            // New rows always start unarchived, so they pass the archived = 0 filter in
            // getItemsMap.
            values.put("archived", false);
            // When finished is null the column is left out, so the row gets the table's default
            // value for it.
            if (finished != null)
                values.put("finished", DateUtils.getSQLDateFormat().format(finished));
            long res = db.insert("homework", null, values);

            if (res != -1)
                result = true;
        }
        return result;
    }

    /**
     * Returns true only when the subject exists and at least one row with this id was changed. The
     * archived flag is never touched here, and a null finished leaves the stored finished value as
     * it was, because columns absent from the ContentValues are not updated.
     */
    static boolean updateHomework(@NonNull SQLiteDatabase db, @NonNull Integer id, @NonNull String title, @NonNull String subject, @NonNull String note, @NonNull Date dueBy, @Nullable Date finished) {
        boolean result = false;
        if (SubjectFetcher.subjectExists(db, subject)) {
            result = true;

            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("subject", subject);
            values.put("note", note);
            values.put("dueby", DateUtils.getSQLDateFormat().format(dueBy));
            if (finished != null)
                values.put("finished", DateUtils.getSQLDateFormat().format(finished));
            if (db.update("homework", values, "id = ? ", new String[]{Integer.toString(id)}) <= 0)
                result = false;
        }
        return result;
    }

    /**
     * Returns the number of deleted rows, which is 0 when no row has this id.
     */
    static int deleteHomework(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        return db.delete("homework", "id = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Returns false only when execSQL throws SQLException. An id that matches no row still returns
     * true, unlike setTestArchived and setEventArchived, which report 0 changed rows as false.
     */
    static boolean setHomeworkArchived(@NonNull SQLiteDatabase db, @NonNull Integer id, boolean archived) {
        try {
            // The flag is bound as the text "1" or "0" and compared with the numbers 1 and 0 by
            // the archived filters in the query builders and in getItemsMap.
            db.execSQL("update homework set archived = ? where id = ?", new String[]{archived ? "1" : "0", Integer.toString(id)});
            return true;
        } catch (SQLException ignored) {
            return false;
        }
    }

    /**
     * The finished date is only read when done is true. Clearing stores an empty string rather
     * than NULL; getItems treats both as unfinished.
     */
    static boolean setHomeworkFinished(@NonNull SQLiteDatabase db, @NonNull Integer id, boolean done, Date finished) {
        try {
            if (done) {
                String finishedString = DateUtils.getSQLDateFormat().format(finished);
                db.execSQL("update homework set finished = ? where id = ? ", new String[]{finishedString, Integer.toString(id)});
            } else
                db.execSQL("update homework set finished = ? where id = ?", new String[]{"", Integer.toString(id)});
            return true;
        } catch (SQLException ignored) {
            return false;
        }
    }

    //region Tests

    static boolean insertTest(@NonNull SQLiteDatabase db, String title, String subject, int type, String note, Date date) {
        // Mirrors insertHomework for the tests table. It requires an existing subject, stores the
        // integer type and forces archived to false.
        boolean result = false;
        if (SubjectFetcher.subjectExists(db, subject)) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            contentValues.put("subject", subject);
            contentValues.put("type", type);
            contentValues.put("note", note);
            contentValues.put("date", DateUtils.getSQLDateFormat().format(date));
            contentValues.put("archived", false);
            long res = db.insert("tests", null, contentValues);

            if (res != -1)
                result = true;
        }
        return result;
    }

    /**
     * Returns true when at least one row with this id was changed. The subject is written as
     * given, and archived is left as it was.
     */
    static boolean updateTest(@NonNull SQLiteDatabase db, @NonNull Integer id, String title, String subject, int type, String note, Date date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("subject", subject);
        contentValues.put("type", type);
        contentValues.put("note", note);
        contentValues.put("date", DateUtils.getSQLDateFormat().format(date));

        return db.update("tests", contentValues, "id = ? ", new String[]{Integer.toString(id)}) > 0;
    }

    static int deleteTest(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        return db.delete("tests", "id = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Goes through update, so a missing id gives 0 changed rows and returns false.
     */
    static boolean setTestArchived(@NonNull SQLiteDatabase db, @NonNull Integer id, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("archived", archived);
        return db.update("tests", values, "id = ?", new String[]{Integer.toString(id)}) > 0;
    }

    //endregion

    //region Events

    static boolean insertEvent(@NonNull SQLiteDatabase db, String title, int type, String note, Date date, String color) {
        // Events have no subject, so nothing is checked before the insert. A null color leaves the
        // column out, and getItemsMap then falls back to dark gray when parsing the stored value
        // fails.
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("type", type);
        values.put("note", note);
        values.put("date", DateUtils.getSQLDateFormat().format(date));
        values.put("archived", false);
        if (color != null)
            values.put("color", color);
        long r = db.insert("events", null, values);

        if (r != -1)
            result = true;

        return result;
    }

    /**
     * A null color keeps the stored color, because only columns present in the ContentValues are
     * overwritten. The method returns false when no row matches the id.
     */
    static boolean updateEvent(@NonNull SQLiteDatabase db, @NonNull Integer id, String title, int type, String note, Date date, String color) {
        boolean result = true;
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("type", type);
        values.put("note", note);
        values.put("date", DateUtils.getSQLDateFormat().format(date));
        if (color != null)
            values.put("color", color);
        if (db.update("events", values, "id = ? ", new String[]{Integer.toString(id)}) <= 0)
            result = false;
        return result;
    }

    /**
     * Returns the deleted row count boxed as an Integer, 0 when the id is unknown.
     */
    static Integer deleteEvent(@NonNull SQLiteDatabase db, @NonNull Integer id) {
        return db.delete("events", "id = ? ", new String[]{Integer.toString(id)});
    }

    static boolean setEventArchived(@NonNull SQLiteDatabase db, @NonNull Integer id, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("archived", archived);
        return db.update("events", values, "id = ?", new String[]{Integer.toString(id)}) > 0;
    }

    //endregion

    //region Others

    static boolean insertItems(@NonNull SQLiteDatabase db, @NonNull ArrayList<Item> items, @Nullable TimeZone timeZone) {
        // Dates of imported items are formatted in the given zone, or in the device's default zone
        // when timeZone is null.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (timeZone != null)
            df.setTimeZone(timeZone);

        boolean success = true;
        try {
            // All inserts share one transaction, so the batch is committed at once when
            // endTransaction runs.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            long res;
            // Only Homework and Exam items are written. Any other Item subtype in the list is
            // passed over without affecting success.
            for (Item item : items) {
                if (item instanceof Homework) {
                    // The ContentValues object is reused across iterations. Clearing it stops
                    // columns from a previous item from leaking into this insert, for example an
                    // exam's type and date columns, which homework does not have.
                    values.clear();
                    values.put("title", ((Homework) item).getTitle());
                    values.put("subject", ((Homework) item).getSubject());
                    values.put("note", ((Homework) item).getNotes());
                    values.put("archived", ((Homework) item).getArchived());
                    values.put("dueby", df.format(((Homework) item).getDueBy()));

                    // The finished date uses DateUtils' SQL format and not df, so the timeZone
                    // argument does not apply to it.
                    Date finished = ((Homework) item).getFinished();
                    if (finished != null)
                        values.put("finished", DateUtils.getSQLDateFormat().format(finished));

                    res = db.insert("homework", null, values);
                    // Once any insert returns -1, success stays false for the rest of the loop,
                    // but the remaining items are still inserted.
                    if (success && res != -1)
                        success = true;
                    else
                        success = false;
                } else if (item instanceof Exam) {
                    values.clear();
                    values.put("title", ((Exam) item).getTitle());
                    values.put("subject", ((Exam) item).getSubject());
                    values.put("type", ((Exam) item).getType());
                    values.put("note", ((Exam) item).getNotes());
                    values.put("archived", ((Exam) item).getArchived());
                    values.put("date", df.format(((Exam) item).getDate()));

                    res = db.insert("tests", null, values);
                    if (success && res != -1)
                        success = true;
                    else
                        success = false;
                }
            }
            // The transaction is marked successful whatever success holds, so rows inserted around
            // a failed one are committed; only the return value reports the failure.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Returns homework, exams, reminders and attendance, in that order and each block sorted by
     * date ascending, excluding any type listed in exceptions. Subjects, archived and id filter
     * homework and tests; events get archived and id; attendance gets only the date selection.
     * done filters homework alone. Null filters are not applied.
     */
    static ArrayList<Item> getItems(@NonNull SQLiteDatabase db, @Nullable Service service, @Nullable Item.ItemType[] exceptions, @Nullable Integer id, @Nullable String[] subjects, @Nullable DatabaseHelper.Selection selection, @Nullable Date start, @Nullable Date end, @Nullable Boolean archived, @Nullable Boolean done) {
        // Both calendars are created once and passed to every getConvertedTime call below, one
        // fixed to GMT and one in the default zone.
        Calendar c_gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar c = Calendar.getInstance();

        // All four types start enabled, and each type named in exceptions switches its flag off.
        boolean hmw = true, test = true, event = true, attendance = true;
        if (exceptions != null)
            for (Item.ItemType exception : exceptions) {
                switch (exception) {
                    case HOMEWORK:
                        hmw = false;
                        break;
                    case EXAM:
                        test = false;
                        break;
                    case REMINDER:
                        event = false;
                        break;
                    case ATTENDANCE:
                        attendance = false;
                        break;
                }
            }

        // A query left null means that type is skipped entirely below.
        String hmwQuery = null, testsQuery = null, eventsQuery = null, attendanceQuery = null;
        if (hmw)
            hmwQuery = buildHomeworkQuery(selection, subjects, archived, id, start, end);
        if (test)
            testsQuery = buildTestsQuery(selection, subjects, archived, id, start, end);
        if (event)
            eventsQuery = buildEventsQuery(selection, archived, id, start, end);
        if (attendance)
            attendanceQuery = buildAttendanceQuery(selection, start, end);

        Cursor res;
        ArrayList<Item> items = new ArrayList<>();

        try {
            // The reads run inside one transaction. Any exception is caught below, so the caller
            // gets whatever items were collected before it.
            db.beginTransaction();
            if (hmwQuery != null) {
                res = db.rawQuery(hmwQuery, null);
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                res.moveToFirst();
                while (!res.isAfterLast()) {

                    String strFinished = res.getString(res.getColumnIndex("finished"));
                    // A stored empty string counts as not finished, which is how
                    // setHomeworkFinished records an undone homework.
                    boolean finished = strFinished != null && !strFinished.isEmpty();
                    // Without a "done" filter every homework is kept
                    if (done == null || (done && finished) || (!done && !finished)) {
                        // dueby_time holds epoch seconds from strftime, so multiplying by 1000
                        // gives milliseconds; a value of 3600 becomes 3600000.
                        long guessed = res.getLong(res.getColumnIndex("dueby_time")) * 1000;
                        Homework h = new Homework.Builder()
                                .id(res.getInt(res.getColumnIndex("id")))
                                .title(res.getString(res.getColumnIndex("title")))
                                .subject(res.getString(res.getColumnIndex("subject")))
                                .note(res.getString(res.getColumnIndex("note")))
                                .dueBy(DateUtils.getConvertedTime(guessed, c_gmt, c))
                                .finished(strFinished)
                                .archived(res.getInt(res.getColumnIndex("archived")))
                                .build();
                        // Flag 1 is set only when a Service is passed. Attendance entries below
                        // never get a flag.
                        if (service != null)
                            h.setFlag(1);
                        items.add(h);
                    }
                    res.moveToNext();
                }
                res.close();
            }
            if (testsQuery != null) {
                res = db.rawQuery(testsQuery, null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    // Tests use the date_time alias produced by buildTestsQuery instead of
                    // dueby_time.
                    long guessed = res.getLong(res.getColumnIndex("date_time")) * 1000;
                    Exam e = new Exam.Builder()
                            .id(res.getInt(res.getColumnIndex("id")))
                            .title(res.getString(res.getColumnIndex("title")))
                            .subject(res.getString(res.getColumnIndex("subject")))
                            .type(res.getInt(res.getColumnIndex("type")))
                            .note(res.getString(res.getColumnIndex("note")))
                            .date(DateUtils.getConvertedTime(guessed, c_gmt, c))
                            .archived(res.getInt(res.getColumnIndex("archived")))
                            .build();
                    if (service != null)
                        e.setFlag(1);
                    items.add(e);
                    res.moveToNext();
                }
                res.close();
            }
            if (eventsQuery != null) {
                res = db.rawQuery(eventsQuery, null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    // Events are converted the same way as tests, and the stored color text is
                    // also handed to the builder.
                    long guessed = res.getLong(res.getColumnIndex("date_time")) * 1000;
                    Reminder r = new Reminder.Builder()
                            .id(res.getInt(res.getColumnIndex("id")))
                            .title(res.getString(res.getColumnIndex("title")))
                            .type(res.getInt(res.getColumnIndex("type")))
                            .note(res.getString(res.getColumnIndex("note")))
                            .date(DateUtils.getConvertedTime(guessed, c_gmt, c))
                            .archived(res.getInt(res.getColumnIndex("archived")))
                            .color(res.getString(res.getColumnIndex("color")))
                            .build();
                    if (service != null)
                        r.setFlag(1);
                    items.add(r);
                    res.moveToNext();
                }
                res.close();
            }
            if (attendanceQuery != null) {
                res = db.rawQuery(attendanceQuery, null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    // Attendance dates are passed as the raw stored string. The date_time column
                    // is selected by the query but not read here.
                    Attendance a = new Attendance.Builder()
                            .id(res.getInt(res.getColumnIndex("id")))
                            .type(res.getString(res.getColumnIndex("type")))
                            .date(res.getString(res.getColumnIndex("date")))
                            .justified(res.getInt(res.getColumnIndex("justified")))
                            .build();
                    items.add(a);
                    res.moveToNext();
                }
                res.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // The exception is only printed. endTransaction in finally then runs without
            // setTransactionSuccessful, and the partial list is still returned.
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return items;
    }

    /**
     * Collects the date of every unarchived homework, test and event, and of every attendance row,
     * into an ItemsMap built with the subject colors. Each date is paired with a subject name, a
     * parsed color int or null, according to its table. A null exceptions list queries all four
     * tables.
     */
    static ItemsMap getItemsMap(@NonNull SQLiteDatabase db, @Nullable ArrayList<Item.ItemType> exceptions) {
        Calendar c_gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar c = Calendar.getInstance();
        Bundle colors = SubjectFetcher.getSubjectColors(db);
        ItemsMap map = new ItemsMap(colors);

        // Index 0 to 3 stands for homework, exams, reminders and attendance, matching the order of
        // the blocks below.
        boolean[] query;
        if (exceptions != null)
            query = new boolean[] {
                    !exceptions.contains(Item.ItemType.HOMEWORK),
                    !exceptions.contains(Item.ItemType.EXAM),
                    !exceptions.contains(Item.ItemType.REMINDER),
                    !exceptions.contains(Item.ItemType.ATTENDANCE)
            };
        else
            query = new boolean[] {
                    true, true, true, true
            };

        Cursor res;

        try {
            db.beginTransaction();
            if (query[0]) {
                // Columns are read by position: index 0 is the epoch seconds and index 1 the
                // subject. The date_time alias is not used when reading.
                res = db.rawQuery("SELECT strftime('%s', dueby), subject AS date_time FROM homework WHERE archived = 0", null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    long guessed = res.getLong(0) * 1000;
                    long time = DateUtils.getConvertedTime(guessed, c_gmt, c);
                    map.put(time, res.getString(1));
                    res.moveToNext();
                }
                res.close();
            }
            if (query[1]) {
                res = db.rawQuery("SELECT strftime('%s', date), subject AS date_time FROM tests WHERE archived = 0", null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    long guessed = res.getLong(0) * 1000;
                    long time = DateUtils.getConvertedTime(guessed, c_gmt, c);
                    map.put(time, res.getString(1));
                    res.moveToNext();
                }
                res.close();
            }
            if (query[2]) {
                // Column 1 is the event's stored color text, without the leading '#'.
                res = db.rawQuery("SELECT strftime('%s', date), color AS date_time FROM events WHERE archived = 0", null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    long guessed = res.getLong(0) * 1000;
                    long time = DateUtils.getConvertedTime(guessed, c_gmt, c);
                    Integer color = null;
                    try {
                        // A stored value such as FF0000 becomes "#FF0000" and parses. A null or
                        // unparsable value throws, leaves color null and falls back to
                        // Color.DKGRAY.
                        color = Color.parseColor("#" + res.getString(1));
                    } catch (Exception ignored) {}
                    map.put(time, (color != null) ? color : Color.DKGRAY);
                    res.moveToNext();
                }
                res.close();
            }
            if (query[3]) {
                // Attendance has no archived filter here, and its date is stored with a null
                // value.
                res = db.rawQuery("SELECT strftime('%s', date) AS date_time FROM attendance", null);
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    long guessed = res.getLong(0) * 1000;
                    long time = DateUtils.getConvertedTime(guessed, c_gmt, c);
                    map.put(time, null);
                    res.moveToNext();
                }
                res.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return map;
    }

    /**
     * Assembles a SQL string for homework. Each requested subject adds an orWhere clause, the date
     * selection works on dueby, and archived and id add equality clauses. Results are always
     * ordered by dueby ascending.
     */
    private static String buildHomeworkQuery(@Nullable DatabaseHelper.Selection selection, @Nullable String[] subjects, @Nullable Boolean archived, @Nullable Integer id, @Nullable Date start, @Nullable Date end) {
        ClauseBuilder clauseBuilder = new ClauseBuilder();
        for (int i = 0; subjects != null && i < subjects.length; i++) {
            clauseBuilder.orWhere("subject = ?", subjects[i]);
        }
        if (selection != null) {
            try {
                // If getSelector throws, the date filter is dropped silently, and the query then
                // covers all dates.
                String selector = DatabaseUtils.getSelector(selection, "dueby", start, end);
                clauseBuilder.where(selector);
            } catch (Exception ignored) {
            }
        }
        if (archived != null)
            clauseBuilder.where("archived = ?", archived ? 1 : 0);
        if (id != null)
            clauseBuilder.where("id = ?", id);

        String where = clauseBuilder.build();

        StringBuilder query = new StringBuilder();
        // The extra dueby_time column gives getItems the due date as epoch seconds.
        query.append("select *, strftime('%s', dueby) AS dueby_time from homework");
        // With no filters the where clause is empty and is left out, so every homework row is
        // returned.
        if (!where.isEmpty())
            query.append(String.format(" where %s", where));
        query.append(" order by dueby asc");
        return query.toString();
    }

    /**
     * Same shape as buildHomeworkQuery, but the date selection and ordering use the date column
     * and the epoch alias is date_time.
     */
    private static String buildTestsQuery(@Nullable DatabaseHelper.Selection selection, @Nullable String[] subjects, @Nullable Boolean archived, @Nullable Integer id, @Nullable Date start, @Nullable Date end) {
        ClauseBuilder clauseBuilder = new ClauseBuilder();
        for (int i = 0; subjects != null && i < subjects.length; i++) {
            clauseBuilder.orWhere("subject = ?", subjects[i]);
        }
        if (selection != null) {
            try {
                String selector = DatabaseUtils.getSelector(selection, "date", start, end);
                clauseBuilder.where(selector);
            } catch (Exception ignored) {
            }
        }
        if (archived != null)
            clauseBuilder.where("archived = ?", archived ? 1 : 0);
        if (id != null)
            clauseBuilder.where("id = ?", id);

        String where = clauseBuilder.build();

        StringBuilder query = new StringBuilder();
        query.append("select *, strftime('%s', date) AS date_time from tests");
        if (!where.isEmpty())
            query.append(String.format(" where %s", where));
        query.append(" order by date asc");
        return query.toString();
    }

    /**
     * Events have no subject column, so only the date selection, archived and id can narrow the
     * result.
     */
    private static String buildEventsQuery(@Nullable DatabaseHelper.Selection selection, @Nullable Boolean archived, @Nullable Integer id, @Nullable Date start, @Nullable Date end) {
        ClauseBuilder clauseBuilder = new ClauseBuilder();
        if (selection != null) {
            try {
                String selector = DatabaseUtils.getSelector(selection, "date", start, end);
                clauseBuilder.where(selector);
            } catch (Exception ignored) {
            }
        }
        if (archived != null)
            clauseBuilder.where("archived = ?", archived ? 1 : 0);
        if (id != null)
            clauseBuilder.where("id = ?", id);

        String where = clauseBuilder.build();

        StringBuilder query = new StringBuilder();
        query.append("select *, strftime('%s', date) AS date_time from events");
        if (!where.isEmpty())
            query.append(String.format(" where %s", where));
        query.append(" order by date asc");
        return query.toString();
    }

    /**
     * Attendance can only be narrowed by the date selection. The caller's archived, id and subject
     * filters are not applied to it.
     */
    private static String buildAttendanceQuery(@Nullable DatabaseHelper.Selection selection, @Nullable Date start, @Nullable Date end) {
        ClauseBuilder clauseBuilder = new ClauseBuilder();
        if (selection != null) {
            try {
                String selector = DatabaseUtils.getSelector(selection, "date", start, end);
                clauseBuilder.where(selector);
            } catch (Exception ignored) {
            }
        }

        String where = clauseBuilder.build();

        StringBuilder query = new StringBuilder();
        query.append("select *, strftime('%s', date) AS date_time from attendance");
        if (!where.isEmpty())
            query.append(String.format(" where %s", where));
        query.append(" order by date asc");
        return query.toString();
    }

    //endregion
}
