/*
 * Opens a versioned SQLite database stored under a dbfile.-prefixed name, and can replace or count
 * the terms kept in it. onCreate builds the full schema for a new file, including one timetable
 * table with a random name that is registered in timetable_list. onUpgrade passes older versions
 * to DatabaseMigrations. replaceTerms clears the terms table and inserts the given terms inside
 * one transaction, reusing a single ContentValues through handleInsertTerm.
 */
package db.migrations

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.data.term.Term
import app.livedata.combine.TimetableDays
import zalbevik.android.gradehelper.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID

class DatabaseHelper(private val mContext: Context, name: String) :
    SQLiteOpenHelper(mContext, String.format("dbfile.%s", name), null, 16) {
    fun replaceTerms(terms: List<Term>) {
        // Records whether the transaction started, so endTransaction is called only for one that
        // began.
        var began = false
        try {
            this.writableDatabase.beginTransaction()
            began = true
            this.writableDatabase.execSQL("DELETE FROM terms")
            // Sets the AUTOINCREMENT counter for terms to the table's highest id. Right after the
            // delete the table is empty, so max(id) is NULL and the stored counter is set to NULL
            // rather than left at an old id.
            this.writableDatabase.execSQL(
                "UPDATE sqlite_sequence " +
                        "SET seq = (SELECT max(id) " +
                        "FROM terms) " +
                        "WHERE name = 'terms'"
            )

            val cv = ContentValues()
            terms.forEach {
                handleInsertTerm(it.title, it.start, it.end, cv)
            }

            // Without this call endTransaction rolls everything back. Any exception, such as a
            // failed insert, therefore leaves the old terms in place, and the error is only
            // printed.
            this.writableDatabase.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (began) this.writableDatabase.endTransaction()
        }
    }

    private fun handleInsertTerm(
        title: String?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        cv: ContentValues
    ) {
        // The shared ContentValues is cleared so no value from the previous term carries over.
        cv.clear()

        cv.put("title", title)
        // Start is stored as the first instant of its day (00:00) and end as the last
        // (LocalTime.MAX), so a term covers both boundary days whole. A null date makes
        // LocalDateTime.of throw, which aborts the whole replacement.
        cv.put(
            "start_at",
            TimetableDays.getFormatter().format(
                LocalDateTime.of(
                    startDate,
                    LocalTime.MIN
                )
            )
        )
        cv.put(
            "end_at",
            TimetableDays.getFormatter().format(
                LocalDateTime.of(
                    endDate,
                    LocalTime.MAX
                )
            )
        )

        // insertOrThrow raises on failure instead of returning -1, so replaceTerms catches it and
        // rolls back the batch.
        this.writableDatabase.insertOrThrow("terms", null, cv)
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst lands on a row even when the table is
     * empty, giving 0.
     */
    fun countTerms(): Int {
        val cursor = this.writableDatabase.rawQuery(
            "SELECT count(*) FROM terms",
            null
        )
        cursor.moveToFirst()
        val result = cursor.getInt(0)
        cursor.close()
        return result
    }

    /**
     * Runs only when the database file does not yet exist. Because of IF NOT EXISTS, a base table
     * that is already present does not make its create statement fail.
     */
    override fun onCreate(db: SQLiteDatabase) {
        val createCmdGrades =
            "CREATE TABLE IF NOT EXISTS grades (id integer PRIMARY KEY AUTOINCREMENT, mark float, subject text, term integer, weight text, type text, note text, teacher text, date datetime)"
        db.execSQL(createCmdGrades)

        val createCmdAttendence =
            "CREATE TABLE IF NOT EXISTS attendance (id integer PRIMARY KEY AUTOINCREMENT, type text, date datetime, hour text, justified integer)"
        db.execSQL(createCmdAttendence)

        val createCmdPrefSubjects =
            "CREATE TABLE IF NOT EXISTS pref_subjects (id integer PRIMARY KEY AUTOINCREMENT, PREF_TYPE text, PREF_VALUE text)"
        db.execSQL(createCmdPrefSubjects)

        val createCmdPref =
            "CREATE TABLE IF NOT EXISTS preferences (id integer PRIMARY KEY AUTOINCREMENT, PREF_TYPE text, PREF_VALUE text)"
        db.execSQL(createCmdPref)

        val createCmdSubjects =
            "CREATE TABLE IF NOT EXISTS subjects (id integer PRIMARY KEY AUTOINCREMENT, name text, teacher text, room text, note text, objectives text, color text, day integer, time datetime)"
        db.execSQL(createCmdSubjects)

        val createCmdHomeworks =
            "CREATE TABLE IF NOT EXISTS homework (id integer PRIMARY KEY AUTOINCREMENT, title text, subject text, note text, dueby datetime, finished datetime, archived boolean)"
        db.execSQL(createCmdHomeworks)

        val createCmdTests =
            "CREATE TABLE IF NOT EXISTS tests (id integer PRIMARY KEY AUTOINCREMENT, title text, subject text, type integer, note text, date datetime, archived boolean)"
        db.execSQL(createCmdTests)

        val createCmdEvents =
            "CREATE TABLE IF NOT EXISTS events (id integer PRIMARY KEY AUTOINCREMENT, title text, type integer, note text, date datetime, color text, archived boolean)"
        db.execSQL(createCmdEvents)

        val createCmdTerms =
            "CREATE TABLE IF NOT EXISTS terms (id integer PRIMARY KEY AUTOINCREMENT, i integer, start_at datetime, end_at datetime, title text)"
        db.execSQL(createCmdTerms)

        val createCmdTeachers =
            "CREATE TABLE IF NOT EXISTS teachers (id integer PRIMARY KEY AUTOINCREMENT, first_name text not null, last_name text not null, profile_path text, favorite boolean)"
        db.execSQL(createCmdTeachers)

        val createCmdTeacherData =
            "CREATE TABLE IF NOT EXISTS teachers_data (id integer PRIMARY KEY AUTOINCREMENT, parent_id integer not null, type integer, content text, details text)"
        db.execSQL(createCmdTeacherData)

        val createCmdAttachments =
            "CREATE TABLE IF NOT EXISTS attachments (id integer PRIMARY KEY AUTOINCREMENT, parent_id integer not null, table_name text not null, type integer not null, contents text)"
        db.execSQL(createCmdAttachments)

        // The visible title is the localised timetable label followed by A.
        val timetableName = mContext.getString(R.string.drawer_timetable)
        val defaultTimetableTitle = "$timetableName A"
        // The table name is TIMETABLE_ plus a UUID without hyphens, which is 32 hex digits. It is
        // therefore a plain identifier made only of letters, digits and underscores, and it
        // differs for each new database.
        val randomID = UUID.randomUUID().toString()
        val formattedID = randomID.replace("-", "")
        val defaultTimetableID = "TIMETABLE_$formattedID"

        // Add the Timetables metadata table
        val createCmdTimetables =
            "CREATE TABLE IF NOT EXISTS timetable_list \n(id integer PRIMARY KEY AUTOINCREMENT, table_name text UNIQUE, identifier text UNIQUE, type integer)"
        db.execSQL(createCmdTimetables)

        // Creates a query for the table where Timetable data will be inserted.
        val createCmdDefaultTimetable =
            """
                CREATE TABLE %s (id INTEGER PRIMARY KEY AUTOINCREMENT, subjectBased INTEGER, day TEXT, start INTEGER, end INTEGER, subject TEXT, location TEXT, teacher TEXT, note TEXT, color TEXT)
                """.trimIndent()
        // The name is spliced into the SQL with String.format. This works because the identifier
        // built above holds no quotes or spaces.
        val createCmdTimetableDay = String.format(
            createCmdDefaultTimetable,
            defaultTimetableID
        )
        db.execSQL(createCmdTimetableDay)

        // Inserts the metadata into timetable_list for the Timetable just created.
        val metaData = ContentValues()
        metaData.put("table_name", defaultTimetableID)
        metaData.put("identifier", defaultTimetableTitle)
        metaData.put("type", 1)
        // table_name links this metadata row to the table just created. Both table_name and
        // identifier are UNIQUE in timetable_list.
        db.insert("timetable_list", null, metaData)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Schema changes between versions are left to DatabaseMigrations, which gets the context
        // as well as both version numbers.
        DatabaseMigrations.migrate(mContext, db, oldVersion, newVersion)
    }

    companion object
}
