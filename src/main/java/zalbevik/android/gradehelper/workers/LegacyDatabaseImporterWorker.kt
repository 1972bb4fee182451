/*
 * Imports a legacy SQLite planner database into Realm as a new Planner, running as a WorkManager
 * job. doWork calls the private read methods in turn. Each one resolves its columns first and
 * converts rows one by one, skipping bad values or giving them defaults with a log or Crashlytics
 * report. A read method returns null or false when a column is missing or an error escapes its
 * loop, and that fails the job. The methods share the worker's fields (terms, subject maps, event
 * id maps), so read order matters; afterwards terms are padded, everything is saved, and the
 * legacy database may be deleted.
 */
package zalbevik.android.gradehelper.workers

import app.planner.data.Attendance
import app.planner.data.Grade
import app.planner.data.RealmConfigFactory
import database.attendanceStore
import database.examStore
import database.gradeStore
import database.homeworkStore
import database.lessonOccurrenceStore
import database.lessonStore
import database.plannerStore
import database.reminderStore
import database.subjectStore
import database.teacherStore
import database.termStore
import database.timetableStore
import db.migrations.DatabaseHelper as LegacyDatabaseHelper
import legacy.LegacyDatabaseManager
import repository.AttendanceSaver
import repository.EventSaver
import repository.GradeSaver
import repository.LessonOccurrenceSaver
import repository.LessonSaver
import repository.PlannerSaver
import repository.SubjectSaver
import repository.TeacherSaver
import repository.TermSaver
import repository.TimetableSaver
import app.livedata.combine.TimetableDays
import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.database.getDoubleOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.SubjectTarget
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.realm.Timetable
import io.realm.Realm
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Its fields hold state built during doWork that later read steps look up. They start empty and
 * are only added to or sorted, never cleared.
 */
class LegacyDatabaseImporterWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object

    /**
     * Every subject that will be saved. It holds the rows of the subjects table plus placeholder
     * subjects, which are created when a grade, homework or exam names a subject that the name
     * lookup cannot find.
     */
    private val subjects = mutableListOf<Subject>()
    /**
     * Lookup by legacy subject name, used by grades, homework, exams and subject-based lessons. A
     * later row with the same name overwrites the earlier map entry, while the subjects list keeps
     * both.
     */
    private val subjectsByName = hashMapOf<String?, Subject>()
    /**
     * Lookup by legacy integer id. Only readSubjects fills it, and readTeachers uses it to link
     * teachers to subjects through fields of type 3.
     */
    private val subjectsById = hashMapOf<Int?, Subject>()
    /**
     * Terms keep their legacy integer ids as Long. readSubjects matches objective keys against
     * them, readGrades may add missing ones, and doWork pads and sorts them before saving.
     */
    private val terms = mutableListOf<Term>()
    /**
     * Filled by doWork from the result of readTeachers. Inside readTeachers, a local list with the
     * same name shadows this field.
     */
    private val teachers = mutableListOf<Teacher>()

    // Legacy event ids mapped to the ids of the imported events
    private val homeworkIds = hashMapOf<Int?, String>()
    /**
     * readHomework and readExams fill both maps, and only readAttachments reads them, so
     * attachments must be read after those two methods.
     */
    private val examIds = hashMapOf<Int?, String>()

    /**
     * Converts rows of the events table into ExamEvent objects with fresh UUID ids. A row without
     * a title, or whose date cannot be parsed, is skipped; a bad color falls back to dark gray.
     * Returns an empty list for an empty table, and null if a column is missing or any other
     * exception escapes the loop; the cursor is closed on every path.
     */
    private fun readReminders(db: LegacyDatabaseHelper, planner: Planner): List<ExamEvent>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM events", null)

        val reminders = mutableListOf<ExamEvent>()

        // moveToFirst returns false on an empty table, so the column lookups and the loop are
        // skipped and an empty list is returned.
        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexTitle = rs.getColumnIndexOrThrow("title")
                val indexNote = rs.getColumnIndexOrThrow("note")
                val indexDate = rs.getColumnIndexOrThrow("date")
                val indexColor = rs.getColumnIndexOrThrow("color")
                val indexArchived = rs.getColumnIndexOrThrow("archived")

                do {
                    val id = rs.getInt(indexId)
                    val title = rs.getString(indexTitle)
                    // A blank note or a lone dash is stored as null: "-" becomes null, while "page
                    // 4" is kept.
                    val note = rs.getString(indexNote)?.run { if (this.isBlank() || this == "-") null else this }
                    val rawDate = rs.getString(indexDate)
                    val rawColor = rs.getString(indexColor)

                    // continue in a do-while jumps to the moveToNext condition, so the row is
                    // skipped and the cursor still advances.
                    if (title == null) {
                        val exception = Exception("Error converting reminder ($id) - invalid title: null")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continue
                    }

                    // The date is parsed with the shared TimetableDays formatter. Since Exception
                    // is caught, any failure, including a null raw value, skips only this row
                    // instead of aborting the read.
                    val date = try {
                        LocalDate.from(TimetableDays.getFormatter().parse(rawDate))
                    } catch (e: Exception) {
                        Log.e("LegacyDbImporterWorker", "Error converting reminder ($id) - could not convert date: $rawDate")
                        continue
                    }

                    val color = try {
                        // parseColor needs a leading #, so a stored "FF8800" becomes "#FF8800". A
                        // null or malformed value throws and is replaced by DKGRAY without
                        // skipping the row.
                        Color.parseColor("#$rawColor")
                    } catch (e: Exception) {
                        Log.e("LegacyDbImporterWorker", "Error converting reminder ($id) - could not convert color ($rawColor)")
                        Color.DKGRAY
                    }

                    val reminderId = UUID.randomUUID().toString()
                    // Archived is stored as an integer: any non-zero value means archived, and a
                    // null column means not archived.
                    val archived = rs.getIntOrNull(indexArchived)?.run { this != 0 } ?: false
                    val now = LocalDateTime.now()

                    reminders.add(
                        ExamEvent(
                            id = reminderId,
                            planner = planner,
                            title = title,
                            date = date,
                            completedOn = null,
                            note = note,
                            color = color,
                            isArchived = archived,
                            createdOn = now,
                            metadata = null,
                            steps = null,
                            remindAt = null
                        ))
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the legacy schema
                // lacks a column. The whole read is then abandoned, and doWork treats the null
                // result as a failed import.
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()

        return reminders
    }

    /**
     * Converts rows of the subjects table into Subject objects and registers them in the subjects
     * list and both lookup maps instead of returning them. Returns false only when a column is
     * missing or an error escapes the loop. Objectives are matched against the terms field, so
     * readTerms' results must already be in it.
     */
    private fun readSubjects(db: LegacyDatabaseHelper, planner: Planner): Boolean {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM subjects", null)

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexName = rs.getColumnIndexOrThrow("name")
                val indexRoom = rs.getColumnIndexOrThrow("room")
                val indexNote = rs.getColumnIndexOrThrow("note")
                val indexObjectives = rs.getColumnIndexOrThrow("objectives")
                val indexColor = rs.getColumnIndexOrThrow("color")

                do {
                    val id = rs.getIntOrNull(indexId)
                    val name = rs.getString(indexName)
                    var room = rs.getString(indexRoom)
                    var note = rs.getString(indexNote)
                    val rawObjectives = rs.getString(indexObjectives)
                    val rawColor = rs.getString(indexColor)

                    // A subject needs its legacy id for readTeachers' links and its name for every
                    // name lookup; if either is missing, the row is dropped.
                    if (id == null || name == null) {
                        val exception = Exception("Error converting subject with id: $id, name: $name")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continue
                    }

                    val subjectId = UUID.randomUUID().toString()

                    // Room and note follow the same rule as other notes: blank or a lone dash
                    // becomes null.
                    room = if (room.isNullOrBlank() || room == "-") null else room
                    note = if (note.isNullOrBlank() || note == "-") null else note

                    // This inner catch keeps a bad color from reaching the outer handler, which
                    // would abort the whole subjects read; the subject is kept in dark gray
                    // instead.
                    val color = try {
                        Color.parseColor("#$rawColor")
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("LegacyDbImporterWorker", "Error converting subject ($name) - could not convert raw color: $rawColor")
                        Color.DKGRAY
                    }

                    // Objectives are a JSON object keyed by legacy term id. With terms 1, 2 and 3
                    // and {"1": 7.5, "3": 8}, term 2 has no value and is dropped, giving targets
                    // keyed 1 and 3. JSON keys that match no term are ignored. A malformed JSON
                    // string leaves targets null but keeps the subject.
                    val objectives = rawObjectives?.let {
                        try {
                            val json = JSONObject(rawObjectives)
                            terms.map might@{ term ->
                                val value = try {
                                    // getDouble throws for a missing key or a non-numeric value.
                                    // Either case yields null, and the labelled return drops that
                                    // term from the map.
                                    json.getDouble(term.id.toString())
                                } catch (e: Exception) {
                                    null
                                } ?: return@might null

                                SubjectTarget(term, value)
                            }.filterNotNull().associateBy { target -> target.term?.id ?: -1L }
                                .minus(-1L)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("LegacyDbImporterWorker", "Error converting subject objectives: $rawObjectives", e)
                            null
                        }
                    }

                    val now = LocalDateTime.now()

                    val subject =
                        Subject(
                            id = subjectId,
                            planner = planner,
                            teachers = null,
                            terms = null,
                            targets = objectives?.toMap(),
                            name = name,
                            color = color,
                            room = room,
                            note = note,
                            createdOn = now
                        )

                    // Each kept row is registered in all three structures. Later readers rely on
                    // subjectsByName and subjectsById being filled here.
                    subjects.add(subject)
                    subjectsByName[name] = subject
                    subjectsById[id] = subject

                } while (rs.moveToNext())

            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return false
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return false
            }
        }

        rs.close()
        return true
    }

    /**
     * Builds teachers from the teachers table, then attaches contact fields from teachers_data,
     * matched through a map from legacy teacher id to new UUID. Fields of type 3 instead link the
     * teacher to a subject through subjectsById, so readSubjects must run first. Returns null if
     * either query hits a missing column or an escaped error.
     */
    private fun readTeachers(db: LegacyDatabaseHelper, planner: Planner): List<Teacher>? {
        // This local list shadows the worker's teachers field within this method; doWork copies
        // the result into the field.
        val teachers = mutableListOf<Teacher>()
        val teacherIds = HashMap<Int?, String>()

        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM teachers", null)

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexFirstName = rs.getColumnIndexOrThrow("first_name")
                val indexLastName = rs.getColumnIndexOrThrow("last_name")
                val indexImageUrl = rs.getColumnIndexOrThrow("profile_path")
                val indexFavorite = rs.getColumnIndexOrThrow("favorite")

                do {
                    val id = rs.getInt(indexId)
                    val lastName = rs.getString(indexLastName)

                    // Only a last name is required; first name and image may stay null. A skipped
                    // teacher gets no entry in teacherIds, so its teachers_data rows are dropped
                    // later as well.
                    if (lastName == null) {
                        val exception = Exception("Error converting teacher ($id) - invalid last name: null")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continue
                    }

                    val teacherId = UUID.randomUUID().toString()

                    // Recorded before the object is built, so that teachers_data rows, which refer
                    // to the legacy id through parent_id, can find the new UUID.
                    teacherIds[id] = teacherId

                    val firstName = rs.getString(indexFirstName)
                    val favorite = rs.getIntOrNull(indexFavorite)?.run { this != 0 } ?: false
                    val imageUrl = rs.getString(indexImageUrl)

                    val now = LocalDateTime.now()

                    val teacher =
                        Teacher(
                            id = teacherId,
                            planner = planner,
                            firstName = firstName,
                            lastName = lastName,
                            isFavorite = favorite,
                            imageFilename = imageUrl,
                            createdOn = now,
                            fields = null
                        )

                    teachers.add(teacher)

                } while (rs.moveToNext())

            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()
        val fields = HashMap<String, MutableList<TeacherField>>()

        val rsFields =
            db.readableDatabase.rawQuery("SELECT * FROM teachers_data", null)

        if (rsFields.moveToFirst()) {
            try {
                val indexId = rsFields.getColumnIndexOrThrow("id")
                val indexParentId = rsFields.getColumnIndexOrThrow("parent_id")
                val indexType = rsFields.getColumnIndexOrThrow("type")
                val indexContent = rsFields.getColumnIndexOrThrow("content")

                do {
                    val fieldId = rsFields.getIntOrNull(indexId)
                    val parentId = rsFields.getIntOrNull(indexParentId)
                    val fieldType = rsFields.getIntOrNull(indexType)
                    var content = rsFields.getString(indexContent)

                    // A field whose parent_id is null, or belongs to a skipped teacher, finds no
                    // id and is dropped.
                    val teacherId = teacherIds[parentId]
                    if (teacherId == null || teachers.none { teacher -> teacher.id == teacherId }) {
                        Log.e("LegacyDbImporterWorker", "Error converting teacher field ($fieldId) - could not find matching teacher id: $teacherId")
                        continue
                    }

                    // Legacy codes 0 to 5 map to field types. Any other code, or null, becomes
                    // NOT_SPECIFIED, which the next step discards.
                    val type = when (fieldType) {
                        0 -> TeacherField.Type.PHONE
                        1 -> TeacherField.Type.MAIL
                        2 -> TeacherField.Type.ADDRESS
                        3 -> {
                            // The content holds the legacy id of a subject taught by this teacher
                            try {
                                val teacher = teachers.find { teacher -> teacher.id == teacherId }
                                if (teacher != null) {
                                    val subject = content?.let { subjectsById[it.toInt()] }
                                    if (subject != null) {
                                        // subject.teachers may start as null, so it is copied into
                                        // a mutable list and each type 3 row appends one teacher.
                                        // Two rows naming subject 12 give that subject two
                                        // teachers. Non-numeric content makes toInt throw, which
                                        // is only logged.
                                        val subjectTeachers = (subject.teachers ?: emptyList()).toMutableList()
                                        subjectTeachers.add(teacher)
                                        subject.teachers = subjectTeachers
                                    }
                                }
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                Log.e("LegacyDbImporterWorker", "Error converting teacher field of type Subject: $content", e)
                            }
                            // Returning NOT_SPECIFIED makes the next when clear the content, so
                            // subject links produce no stored TeacherField.
                            TeacherField.Type.NOT_SPECIFIED
                        }
                        4 -> TeacherField.Type.OFFICE_HOURS
                        5 -> TeacherField.Type.WEBSITE
                        else -> TeacherField.Type.NOT_SPECIFIED
                    }

                    when (type) {
                        // Office hours are stored as epoch milliseconds and rewritten as a
                        // LocalDateTime string in the device's zone; "0" on a device set to UTC
                        // becomes "1970-01-01T00:00". Content that cannot be parsed becomes null,
                        // which drops the field.
                        TeacherField.Type.OFFICE_HOURS -> {
                            if (content != null) {
                                content = try {
                                    val ts = content.toLong()
                                    val calendar = Calendar.getInstance()
                                    calendar.timeInMillis = ts
                                    val localDateTime = calendar.toInstant()
                                        .atZone(ZoneId.systemDefault())
                                        .toLocalDateTime()

                                    localDateTime.toString()

                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    Log.e("LegacyDbImporterWorker", "Error converting office hours: $content")
                                    null
                                }
                            }
                        }
                        TeacherField.Type.NOT_SPECIFIED -> content = null
                        else -> {}
                    }

                    // Fields are grouped by the new teacher UUID, and a teacher's list is created
                    // on its first field.
                    if (content != null) {
                        val field = TeacherField(type, content)
                        val tf = fields[teacherId]

                        if (tf == null) {
                            fields[teacherId] = mutableListOf(field)
                        } else {
                            tf.add(field)
                        }
                    }

                } while (rsFields.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rsFields.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rsFields.close()
                return null
            }
        }

        rsFields.close()

        // A teacher with no fields gets a null map lookup, so its fields stay null rather than an
        // empty list.
        teachers.forEach { teacher ->
            val entry = fields[teacher.id]
            teacher.fields = entry
        }

        return teachers
    }

    /**
     * Reads the terms table, keeping each legacy id as the term id so that grades and subject
     * objectives can refer to it. Null or unparseable dates become null rather than skipping the
     * term, and a blank title becomes null. Returns the list, which doWork adds to the terms
     * field, or null on a missing column or escaped error.
     */
    private fun readTerms(db: LegacyDatabaseHelper, planner: Planner): List<Term>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM terms", null)

        val terms = mutableListOf<Term>()

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexStartAt = rs.getColumnIndexOrThrow("start_at")
                val indexEndAt = rs.getColumnIndexOrThrow("end_at")
                val indexTitle = rs.getColumnIndexOrThrow("title")

                do {
                    val rawStartAt = rs.getString(indexStartAt)
                    val rawEndAt = rs.getString(indexEndAt)
                    var title = rs.getString(indexTitle)

                    val startAt =
                        try {
                            // run on a null raw value yields null without parsing. Only
                            // DateTimeParseException is caught here.
                            rawStartAt?.run { LocalDate.from(TimetableDays.getFormatter().parse(this)) }
                        } catch (e: DateTimeParseException) {
                            null
                        }

                    val endAt =
                        try {
                            rawEndAt?.run { LocalDate.from(TimetableDays.getFormatter().parse(this)) }
                        } catch (e: DateTimeParseException) {
                            null
                        }

                    // The legacy integer is widened to Long to match Term.id, which later lookups
                    // and the padding in doWork compare against.
                    val id = rs.getInt(indexId).toLong()

                    title = title?.run { if (this.isBlank()) null else this }

                    terms.add(Term(
                        id = id,
                        planner = planner,
                        name = title,
                        startOn = startAt,
                        endOn = endAt
                    ))
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()

        return terms
    }

    /**
     * Reads timetable_list into Timetable objects. For each timetable it then reads that
     * timetable's own lessons table, named in the list row, producing one Lesson and one
     * LessonOccurrence per row. Returns the three lists together, or null if any query hits a
     * missing column or an escaped error, which discards everything read so far.
     */
    private fun readTimetable(
        db: LegacyDatabaseHelper,
        planner: Planner
    ): Triple<List<Timetable>, List<Lesson>, List<LessonOccurrence>>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM timetable_list", null)

        val timetables = mutableListOf<Timetable>()
        // Maps each new timetable UUID to the legacy table that holds its lessons; used in the
        // second phase below.
        val tables = hashMapOf<String, String>()

        if (rs.moveToFirst()) {
            try {
                val indexTableName = rs.getColumnIndexOrThrow("table_name")
                val indexIdentifier = rs.getColumnIndexOrThrow("identifier")
                val indexType = rs.getColumnIndexOrThrow("type")

                do {
                    val tableName = rs.getString(indexTableName)
                    val identifier = rs.getString(indexIdentifier)
                    val type = rs.getIntOrNull(indexType)

                    // Type 1 maps to HOUR, any other number to PERIOD, and a null type to HOUR.
                    val classType = type?.let { number ->
                        when (number) {
                            1 -> Timetable.TimeFormat.HOUR
                            else -> Timetable.TimeFormat.PERIOD
                        }
                    } ?: Timetable.TimeFormat.HOUR

                    // Rows without a table name or identifier are skipped. The table name is
                    // needed to find the lessons, and the identifier is passed into the Timetable.
                    if (tableName == null || identifier == null) continue

                    val timetableId = UUID.randomUUID().toString()

                    tables[timetableId] = tableName

                    val now = LocalDateTime.now()

                    // Apart from the id, planner, identifier and class type, the arguments are
                    // fixed values, including the amber color resource and today's date.
                    timetables.add(
                        Timetable(
                            timetableId,
                            planner,
                            identifier,
                            ContextCompat.getColor(applicationContext, R.color.amber_500),
                            classType,
                            18,
                            now,
                            Timetable.Scheduling.WEEKLY,
                            null,
                            null,
                            1,
                            LocalDate.now(),
                            1,
                            emptyMap(),
                            1,
                            LocalDate.now(),
                            emptyList()
                        )
                    )
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()

        val lessons = mutableListOf<Lesson>()
        val lessonsOccurrences = mutableListOf<LessonOccurrence>()

        // Every timetable added above has an entry in tables, so the return@forEach fallback only
        // skips a timetable if that pairing is broken.
        timetables.forEach { timetable ->
            val table = tables[timetable.id] ?: return@forEach

            val rsLessons =
                db.readableDatabase.rawQuery("SELECT * FROM $table", null)

            if (rsLessons.moveToFirst()) {
                try {
                    val indexSubjectBased = rsLessons.getColumnIndexOrThrow("subjectBased")
                    val indexDay = rsLessons.getColumnIndexOrThrow("day")
                    val indexStart = rsLessons.getColumnIndexOrThrow("start")
                    val indexEnd = rsLessons.getColumnIndexOrThrow("end")
                    val indexSubject = rsLessons.getColumnIndexOrThrow("subject")
                    val indexLocation = rsLessons.getColumnIndexOrThrow("location")
                    val indexNote = rsLessons.getColumnIndexOrThrow("note")
                    val indexColor = rsLessons.getColumnIndexOrThrow("color")

                    do {
                        val dayName = rsLessons.getString(indexDay)

                        // Day names must match these English names exactly. Anything else is
                        // reported, and the trailing continue skips the row.
                        val day =
                            when (dayName) {
                                "Monday" -> DayOfWeek.MONDAY
                                "Tuesday" -> DayOfWeek.TUESDAY
                                "Wednesday" -> DayOfWeek.WEDNESDAY
                                "Thursday" -> DayOfWeek.THURSDAY
                                "Friday" -> DayOfWeek.FRIDAY
                                "Saturday" -> DayOfWeek.SATURDAY
                                "Sunday" -> DayOfWeek.SUNDAY
                                else -> {
                                    val exception = Exception("Invalid day of week: $dayName")
                                    FirebaseCrashlytics.getInstance().recordException(exception)
                                    Log.e("LegacyDbImporterWorker", "Failed to parse DayOfWeek", exception)
                                    null
                                }
                            } ?: continue

                        val isSubjectBased = rsLessons.getInt(indexSubjectBased)
                        var subjectName = rsLessons.getString(indexSubject)

                        // A subject-based row whose name is found links to that subject and clears
                        // the title. Otherwise the raw name stays as the title and there is no
                        // subject. subjectBased 1 with a known "Maths" gives subject Maths and
                        // title null; subjectBased 0 gives title "Maths" and no subject.
                        val subject =
                            if (isSubjectBased != 0) subjectsByName[subjectName]
                            else null

                        if (subject != null) subjectName = null

                        // Unlike the other tables, an invalid lesson color becomes null rather
                        // than a default.
                        val color = try {
                            Color.parseColor("#${rsLessons.getString(indexColor)}")
                        } catch (e: Exception) {
                            null
                        }

                        val lessonId = UUID.randomUUID().toString()

                        var location = rsLessons.getString(indexLocation)
                        var note = rsLessons.getString(indexNote)

                        location = if (location.isNullOrBlank()) null else location
                        note = if (note.isNullOrBlank()) null else note

                        lessons.add(
                            Lesson(
                                id = lessonId,
                                timetable = timetable,
                                subject = subject,
                                title = subjectName,
                                color = color,
                                room = location,
                                note = note,
                                occurrences = null,
                                teachers = emptyList(),
                                createdOn = LocalDateTime.now()
                            )
                        )

                        val occurrenceId = UUID.randomUUID().toString()
                        // The occurrence is dated on the first matching weekday from today, today
                        // included. Run on a Wednesday, a Monday lesson gets next Monday's date
                        // and a Wednesday lesson gets today's date.
                        val startDate = LocalDate.now().with(TemporalAdjusters.nextOrSame(day))

                        // HOUR timetables store start and end directly as minutes, and their
                        // period fields stay null.
                        val start = when (timetable.timeFormat) {
                            Timetable.TimeFormat.HOUR -> rsLessons.getInt(indexStart).toLong()
                            else -> null
                        }

                        val end = when (timetable.timeFormat) {
                            Timetable.TimeFormat.HOUR -> rsLessons.getInt(indexEnd).toLong()
                            else -> null
                        }

                        // PERIOD timetables convert the stored values in blocks of 60: start 120
                        // gives 120/60 + 1 = 3 and end 180 gives 180/60 = 3, so the lesson covers
                        // period 3. Integer division drops any remainder.
                        val startBlock = when (timetable.timeFormat) {
                            Timetable.TimeFormat.PERIOD -> rsLessons.getInt(indexStart) / 60 + 1
                            else -> null
                        }

                        val endBlock = when (timetable.timeFormat) {
                            Timetable.TimeFormat.PERIOD -> rsLessons.getInt(indexEnd) / 60
                            else -> null
                        }

                        lessonsOccurrences.add(
                            LessonOccurrence(
                                id = occurrenceId,
                                lessonId = lessonId,
                                date = startDate,
                                indexOfWeek = 0,
                                indexOfDay = 0,
                                timeStartInMinutes = start,
                                timeEndInMinutes = end,
                                timeStartInPeriods = startBlock,
                                timeEndInPeriods = endBlock,
                                recurringPattern = null
                            )
                        )

                    } while (rsLessons.moveToNext())
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                    rsLessons.close()
                    return null
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                    rsLessons.close()
                    return null
                }
            }

            rsLessons.close()
        }

        return Triple(timetables.toList(), lessons.toList(), lessonsOccurrences)
    }

    /**
     * Converts attendance rows into Attendance objects. A row is kept only when its date parses as
     * a LocalDateTime and its type is one of three known strings. The note is always empty.
     */
    private fun queryAttendance(db: LegacyDatabaseHelper, planner: Planner): List<Attendance>? {
        val cursor = db.readableDatabase.rawQuery("SELECT * FROM attendance", null)
        var attendance = mutableListOf<Attendance>()

        if (cursor.moveToFirst()) {
            try {
                val indexId = cursor.getColumnIndexOrThrow("id")
                val indexRawType = cursor.getColumnIndexOrThrow("type")
                val indexRawDate = cursor.getColumnIndexOrThrow("date")
                val indexJustified = cursor.getColumnIndexOrThrow("justified")

                do {
                    val id = cursor.getIntOrNull(indexId)
                    val rawDate = cursor.getString(indexRawDate)
                    val rawType = cursor.getString(indexRawType)

                    val date =
                        try {
                            rawDate?.run { LocalDateTime.from(TimetableDays.getFormatter().parse(this)) }
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("LegacyDbImporterWorker", "Error importing attendance ($id) - could not convert raw date: $rawDate", e)
                            null
                        }

                    // The type is matched against three exact stored strings. Any other value,
                    // including null, is logged, and the row is dropped below.
                    val type = when (rawType) {
                        "Ritardo" -> Attendance.AttendanceStatus.TARDY
                        "Uscita anticipata" -> Attendance.AttendanceStatus.LEFT_EARLY
                        "Assenza" -> Attendance.AttendanceStatus.ABSENT
                        else -> null
                    }
                    if (type == null) Log.e("LegacyDbImporterWorker", "Error importing attendance ($id) - could not parse raw category: $rawType")

                    if (date != null && type != null) {
                        val attendanceId = UUID.randomUUID().toString()
                        // Justified uses the same rule as archived: non-zero means excused, and
                        // null means not excused.
                        val justified = cursor.getIntOrNull(indexJustified)?.run { this != 0 } ?: false

                        attendance.add(Attendance(
                            id = attendanceId,
                            planner = planner,
                            status = type,
                            dateTime = date,
                            excused = justified,
                            note = ""
                        ))
                    }
                } while (cursor.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                cursor.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                cursor.close()
                return null
            }
        }

        cursor.close()
        return attendance
    }

    /**
     * Groups rows of the attachments table into Metadata lists, keyed by the new UUID of their
     * parent homework or exam as stored in homeworkIds and examIds. Rows with null contents, an
     * unknown parent table or id, or a type other than 0 are skipped. The method takes no planner,
     * because it only links to events already read.
     */
    private fun readAttachments(db: LegacyDatabaseHelper): Map<String, List<Metadata>>? {
        val attachments = mutableMapOf<String, MutableList<Metadata>>()

        val rs = db.readableDatabase.rawQuery("SELECT * FROM attachments", null)

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexParentId = rs.getColumnIndexOrThrow("parent_id")
                val indexTableName = rs.getColumnIndexOrThrow("table_name")
                val indexType = rs.getColumnIndexOrThrow("type")
                val indexContents = rs.getColumnIndexOrThrow("contents")

                do {
                    val metadataId = rs.getIntOrNull(indexId)
                    val parentId = rs.getIntOrNull(indexParentId)
                    val tableName = rs.getString(indexTableName)
                    val type = rs.getIntOrNull(indexType)
                    val contents = rs.getString(indexContents)

                    if (contents == null) {
                        val exception = Exception("Error converting event metadata ($metadataId) - invalid contents: null")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continue
                    }

                    // Only parents from the homework and tests tables resolve. The run block logs
                    // and yields null, so the outer elvis continue skips the row.
                    val id = when (tableName) {
                        "homework" -> homeworkIds[parentId]
                        "tests" -> examIds[parentId]
                        else -> null
                    } ?: run {
                        Log.e("LegacyDbImporterWorker", "Error converting event metadata ($metadataId) - could not find parent event ($tableName, $parentId)")
                        null
                    } ?: continue

                    // Only type 0, an image, is recognized; other or null types skip the row.
                    val attachmentType = when (type) {
                        0 -> Metadata.MetadataType.IMAGE
                        else -> null
                    } ?: run {
                        Log.e("LegacyDbImporterWorker", "Error converting event metadata ($metadataId) - unknown type ($type)")
                        null
                    } ?: continue

                    val attachment = Metadata(
                        type = attachmentType,
                        value = contents
                    )

                    // Appends to the parent's list, creating it on the first attachment; two image
                    // rows for homework 7 give that homework's UUID a list of two.
                    attachments[id]?.add(attachment) ?: run { attachments[id] = mutableListOf(attachment) }

                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()
        return attachments
    }

    /**
     * Converts rows of the tests table into Exam objects and records each legacy id's new UUID in
     * examIds for readAttachments. Rows without a title or subject name, or with a date that
     * cannot be parsed, are skipped. An unknown subject name creates a placeholder subject instead
     * of skipping the exam.
     */
    private fun readExams(db: LegacyDatabaseHelper, planner: Planner): List<Exam>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM tests", null)

        var exams = mutableListOf<Exam>()

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexTitle = rs.getColumnIndexOrThrow("title")
                val indexSubject = rs.getColumnIndexOrThrow("subject")
                val indexType = rs.getColumnIndexOrThrow("type")
                val indexNote = rs.getColumnIndexOrThrow("note")
                val indexDate = rs.getColumnIndexOrThrow("date")
                val indexArchived = rs.getColumnIndexOrThrow("archived")

                do {
                    val id = rs.getInt(indexId)
                    val title = rs.getString(indexTitle)
                    val subjectName = rs.getString(indexSubject)
                    val type = rs.getIntOrNull(indexType)
                    val note = rs.getString(indexNote)
                    val rawDate = rs.getString(indexDate)

                    if (title == null || subjectName == null) {
                        val exception = Exception("Error converting exam with id: $id, title: $title, subject: $subjectName")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continue
                    }

                    val date =
                        try {
                            LocalDate.from(TimetableDays.getFormatter().parse(rawDate))
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("LegacyDbImporterWorker", "Error converting exam ($id) - could not convert date: $rawDate")
                            continue
                        }

                    // Type 1 means oral; any other value, or null, means written.
                    val examType = if (type != null && type == 1) Exam.Category.ORAL else Exam.Category.WRITTEN

                    // The placeholder is dark gray and added to both subjects and subjectsByName,
                    // so it is saved with the others and reused by later rows naming the same
                    // subject.
                    val subject =
                        subjectsByName[subjectName] ?: run {
                            Log.e("LegacyDbImporterWorker", "Error converting exam ($id) - subject not found in list ($subjectName)")
                            val subject =
                                Subject(
                                    id = UUID.randomUUID().toString(),
                                    planner = planner,
                                    teachers = null,
                                    terms = null,
                                    name = subjectName,
                                    targets = null,
                                    color = Color.DKGRAY,
                                    room = null,
                                    note = null,
                                    createdOn = LocalDateTime.now()
                                )
                            subjects.add(subject)
                            subjectsByName[subjectName] = subject
                            subject
                        }

                    val examId = UUID.randomUUID().toString()

                    examIds[id] = examId

                    val examNote = note?.run { if (this.isBlank() || this == "-") null else this }
                    val archived = rs.getIntOrNull(indexArchived)?.run { this != 0 } ?: false
                    val now = LocalDateTime.now()

                    exams.add(Exam(
                        id = examId,
                        planner = planner,
                        subject = subject,
                        title = title,
                        date = date,
                        startTime = null,
                        duration = null,
                        category = examType,
                        isArchived = archived,
                        note = examNote,
                        createdOn = now,
                        metadata = null,
                        remindAt = null,
                        steps = null
                    ))
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()
        return exams
    }

    /**
     * Converts grades rows into Grade objects. A row needs a mark, a subject name, a term id and a
     * parseable date. Unknown subject names and term ids get placeholders added to the shared
     * subjects and terms, so readSubjects and readTerms must have filled those first.
     */
    private fun readGrades(db: LegacyDatabaseHelper, planner: Planner): List<Grade>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM grades", null)

        val grades = mutableListOf<Grade>()

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexGrade = rs.getColumnIndexOrThrow("mark")
                val indexSubject = rs.getColumnIndexOrThrow("subject")
                val indexTerm = rs.getColumnIndexOrThrow("term")
                val indexWeight = rs.getColumnIndexOrThrow("weight")
                val indexType = rs.getColumnIndexOrThrow("type")
                val indexNote = rs.getColumnIndexOrThrow("note")
                val indexDate = rs.getColumnIndexOrThrow("date")

                do {
                    val id = rs.getIntOrNull(indexId)
                    val value = rs.getDoubleOrNull(indexGrade)
                    val subjectName = rs.getString(indexSubject)
                    val termId = rs.getLongOrNull(indexTerm)
                    val weight = rs.getString(indexWeight)
                    val type = rs.getString(indexType)
                    val note = rs.getString(indexNote)
                    val rawDate = rs.getString(indexDate)

                    // Each required value is checked separately, so the Crashlytics report names
                    // which one was null.
                    if (value == null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error converting grade ($id) - invalid mark: null"))
                        continue
                    }

                    if (subjectName == null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error converting grade ($id) - invalid subject: null"))
                        continue
                    }

                    if (termId == null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error converting grade ($id) - invalid term: null"))
                        continue
                    }

                    val date = try {
                        LocalDate.from(TimetableDays.getFormatter().parse(rawDate))
                    } catch (e: DateTimeParseException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("LegacyDbImporterWorker", "Error converting grade ($id) - could not convert raw date: $rawDate")
                        continue
                    }

                    val subject =
                        subjectsByName[subjectName] ?: run {
                            Log.e("LegacyDbImporterWorker", "Error converting grade ($id) - subject not found in list ($subjectName)")
                            val e = Subject(
                                id = UUID.randomUUID().toString(),
                                planner = planner,
                                teachers = null,
                                terms = null,
                                name = subjectName,
                                targets = null,
                                color = Color.DKGRAY,
                                room = null,
                                note = null,
                                createdOn = LocalDateTime.now()
                            )
                            subjects.add(e)
                            subjectsByName[subjectName] = e
                            e
                        }

                    // A missing term is created with only its id. Term 5, referenced by a grade
                    // but absent from the terms table, becomes an unnamed term 5 that doWork's
                    // padding keeps.
                    val targetTerm =
                        terms.find { term -> term.id == termId } ?: run {
                            Log.e("LegacyDbImporterWorker", "Error converting grade ($id) - term not found in list ($termId)")
                            val term = Term(
                                id = termId,
                                planner = planner,
                                name = null,
                                startOn = null,
                                endOn = null
                            )
                            terms.add(term)
                            term
                        }

                    // Type strings are matched exactly; unknown ones leave gradeType null rather
                    // than skipping the grade.
                    val gradeType =
                        when (type) {
                            "Scritto" -> Grade.GradeType.WRITTEN
                            "Orale" -> Grade.GradeType.ORAL
                            "Pratico" -> Grade.GradeType.PRACTICAL
                            else -> null
                        }

                    val gradeId = UUID.randomUUID().toString()
                    // The weight column becomes the maximum score: "10" gives 10.0, and a null or
                    // non-numeric weight gives 100.0.
                    val maxMark = weight?.toDoubleOrNull() ?: 100.0
                    val finalNote = note?.run { if (this.isBlank() || this == "-") null else this }
                    // dateTime records the import time, while date keeps the legacy date.
                    val now = LocalDateTime.now()

                    grades.add(
                        Grade(
                            id = gradeId,
                            planner = planner,
                            subject = subject,
                            term = targetTerm,
                            score = value,
                            maxScore = maxMark,
                            gradeType = gradeType,
                            note = finalNote,
                            date = date,
                            dateTime = now
                        )
                    )
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()
        return grades
    }

    /**
     * Converts homework rows into ClassEvent objects and records each legacy id's new UUID in
     * homeworkIds for readAttachments. Title, subject name and due date are required. Unknown
     * subject names get a dark gray placeholder, as in readExams.
     */
    private fun readHomework(db: LegacyDatabaseHelper, planner: Planner): List<ClassEvent>? {
        val rs =
            db.readableDatabase.rawQuery("SELECT * FROM homework", null)

        val homeworkList = mutableListOf<ClassEvent>()

        if (rs.moveToFirst()) {
            try {
                val indexId = rs.getColumnIndexOrThrow("id")
                val indexTitle = rs.getColumnIndexOrThrow("title")
                val indexSubject = rs.getColumnIndexOrThrow("subject")
                val indexNote = rs.getColumnIndexOrThrow("note")
                val indexDueBy = rs.getColumnIndexOrThrow("dueby")
                val indexFinishedAt = rs.getColumnIndexOrThrow("finished")
                val indexArchived = rs.getColumnIndexOrThrow("archived")

                do {
                    val id = rs.getInt(indexId)
                    val title = rs.getString(indexTitle)
                    val name = rs.getString(indexSubject)
                    val note = rs.getString(indexNote)
                    val rawDate = rs.getString(indexDueBy)
                    val rawFinishedAt = rs.getString(indexFinishedAt)

                    if (title == null || name == null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error converting homework with id: $id, title: $title, subject: $name"))
                        continue
                    }

                    val date =
                        try {
                            LocalDate.from(TimetableDays.getFormatter().parse(rawDate))
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("LegacyDbImporterWorker", "Error converting homework ($id) - could not convert date: $rawDate")
                            continue
                        }

                    // The finished column is parsed as a LocalDateTime when present. It is left
                    // null when absent or when it cannot be parsed, and the homework is kept
                    // either way.
                    val finishedAt =
                        try {
                            rawFinishedAt?.run { LocalDateTime.from(TimetableDays.getFormatter().parse(this)) }
                        } catch (e: DateTimeParseException) {
                            null
                        }

                    val subject =
                        subjectsByName[name] ?: run {
                            Log.e("LegacyDbImporterWorker", "Error converting homework ($id) - subject not found in list ($name)")
                            val e =
                                Subject(
                                    id = UUID.randomUUID().toString(),
                                    planner = planner,
                                    teachers = null,
                                    terms = null,
                                    targets = null,
                                    name = name,
                                    room = null,
                                    note = null,
                                    color = Color.DKGRAY,
                                    createdOn = LocalDateTime.now()
                                )
                            subjects.add(e)
                            subjectsByName[name] = e
                            e
                        }

                    val homeworkId = UUID.randomUUID().toString()

                    homeworkIds[id] = homeworkId

                    val finalNote = if (note.isNullOrBlank() || note == "-") null else note
                    val archived = rs.getIntOrNull(indexArchived)?.run { this != 0 } ?: false
                    val now = LocalDateTime.now()

                    homeworkList.add(ClassEvent(
                        id = homeworkId,
                        planner = planner,
                        subject = subject,
                        title = title,
                        date = date,
                        completedOn = finishedAt,
                        isArchived = archived,
                        note = finalNote,
                        createdOn = now,
                        metadata = null,
                        remindAtList = null,
                        steps = null
                    ))
                } while (rs.moveToNext())
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "One or more column index does not exits", e)
                rs.close()
                return null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LegacyDbImporterWorker", "An unknown error occurred", e)
                rs.close()
                return null
            }
        }

        rs.close()
        return homeworkList
    }

    /**
     * Runs the whole import on a single-thread dispatcher that use closes when the block ends.
     * Reads LEGACY_DB_NAME (required), PLANNER_NAME (falls back to the database name) and
     * DELETE_LEGACY_DB (default true) from the input data. It then reads all tables in dependency
     * order, pads terms, saves through the savers, and only afterwards optionally deletes the
     * legacy database.
     */
    override suspend fun doWork(): Result = Executors.newSingleThreadExecutor()
        .asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
        val plannerName = inputData.getString("PLANNER_NAME")
        val deleteLegacy = inputData.getBoolean("DELETE_LEGACY_DB", true)

        val legacyDbName = inputData.getString("LEGACY_DB_NAME") ?: run {
            val exception = Exception("Error importing legacy db - missing legacy db name")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        // A missing database fails the job before any helper is opened or planner created.
        val legacyDbExits = LegacyDatabaseManager.exists(applicationContext, legacyDbName)

        if (!legacyDbExits) {
            val exception = Exception("Error importing legacy db - could not find db with name: $legacyDbName")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker","Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        val db = LegacyDatabaseHelper(applicationContext, legacyDbName)
        val analytics = FirebaseAnalytics.getInstance(applicationContext)
        // The planner exists only in memory until PlannerSaver runs, and every read method
        // attaches its objects to it.
        val planner = Planner(
            id = UUID.randomUUID().toString(),
            name = plannerName ?: legacyDbName,
            createdOn = LocalDateTime.now()
        )

        val attendance = queryAttendance(db, planner) ?: run {
            val exception = Exception("Query attendance failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        // readTerms must come before readSubjects, whose objectives are matched against the terms
        // field.
        terms.addAll(
            readTerms(db, planner) ?: run {
                val exception = Exception("Query terms failed!")
                FirebaseCrashlytics.getInstance().recordException(exception)
                Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
                return@withContext Result.failure()
            }
        )

        if (!readSubjects(db, planner)) {
            val exception = Exception("Query subjects failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        // Grades, homework and exams all look up subjectsByName, so they must follow readSubjects.
        val grades = readGrades(db, planner) ?: run {
            val exception = Exception("Query grades failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        val homework = readHomework(db, planner) ?: run {
            val exception = Exception("Query homework failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        val exams = readExams(db, planner) ?: run {
            val exception = Exception("Query exams failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        val reminders = readReminders(db, planner) ?: run {
            val exception = Exception("Query reminders failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        // Attachments are read only after homework and exams have filled homeworkIds and examIds.
        val metadata = readAttachments(db) ?: run {
            val exception = Exception("Query event metadata failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        // Each event takes its attachment list by its new UUID; events without attachments get
        // null.
        homework.forEach {
            it.metadata = metadata[it.id]
        }

        exams.forEach {
            it.metadata = metadata[it.id]
        }

        reminders.forEach {
            it.metadata = metadata[it.id]
        }

        // Teachers are read after readSubjects, because subject-link fields use subjectsById.
        val teachersList = readTeachers(db, planner)?.toMutableList() ?: run {
            val exception = Exception("Query teachers failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        teachers.addAll(teachersList)

        val result = readTimetable(db, planner) ?: run {
            val exception = Exception("Query timetable and lessons failed!")
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner.", exception)
            return@withContext Result.failure()
        }

        val (timetables, lessons, lessonOccurrences) = result

        if (terms.isNotEmpty()) {
            // Every term id from 1 up to the highest one must exist
            val maxId = terms.maxOf { term -> term.id }

            // Terms with ids 1 and 3 gain an unnamed term 2 and are then sorted to 1, 2, 3. The
            // range starts at 1, so no id below 1 is added.
            for (id in 1..maxId) {
                val target = terms.find { term -> term.id == id }

                if (target == null) {
                    terms.add(Term(
                        id = id,
                        planner = planner,
                        name = null,
                        startOn = null,
                        endOn = null
                    ))
                }
            }

            terms.sortBy { term -> term.id }
        } else {
            // With no terms at all, a single unnamed term 1 is created, so the saved planner
            // always has at least one term.
            terms.add(
                Term(
                    1L,
                    planner = planner,
                    name = null,
                    startOn = null,
                    endOn = null
                )
            )
        }

        // The Realm is opened on the worker's single dispatcher thread, the same thread used for
        // all the saves below.
        val realm = Realm.getInstance(RealmConfigFactory.createRealm(applicationContext))

        try {
            // The planner is saved first. If any later save throws, the catch deletes it through
            // PlannerSaver.delete; no other saver is called there.
            PlannerSaver(applicationContext, realm.plannerStore()).save(planner)
            TermSaver(realm.termStore()).save(terms)
            SubjectSaver(applicationContext, realm.subjectStore()).save(subjects)
            GradeSaver(realm.gradeStore()).save(grades)
            AttendanceSaver(realm.attendanceStore()).save(attendance)
            // Homework, exams and reminders are passed as one combined list to a single saver that
            // is given all three stores.
            EventSaver(applicationContext, realm.homeworkStore(), realm.examStore(), realm.reminderStore())
                .save(homework + exams + reminders)
            TeacherSaver(realm.teacherStore()).save(teachers)
            TimetableSaver(applicationContext, realm.timetableStore()).save(timetables)
            LessonSaver(applicationContext, realm.lessonStore()).save(lessons)
            LessonOccurrenceSaver(applicationContext, realm.lessonOccurrenceStore()).save(lessonOccurrences)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("LegacyDbImporterWorker", "Failed to populate database, reverting to previous state.", e)
            PlannerSaver(applicationContext, realm.plannerStore()).delete(planner)
            return@withContext Result.failure()
        }

        // Deletion happens only after every save has succeeded. If it fails, the job reports
        // failure even though the imported data stays saved.
        if (deleteLegacy) {
            val deleted = LegacyDatabaseManager.delete(applicationContext, legacyDbName)
            if (!deleted) {
                val exception = Exception("Could not delete legacy database.")
                FirebaseCrashlytics.getInstance().recordException(exception)
                Log.e("LegacyDbImporterWorker", "Error occurred while importing legacy planner", exception)
                return@withContext Result.failure()
            }
        }

        Log.d(
            "LegacyDbImporterWorker", "Successfully imported legacy db: $legacyDbName")
        // Success is logged to analytics only after the saves and the optional deletion have both
        // gone through.
        analytics.logEvent("legacy_database_import_success", null)

        Result.success()
    } }
}
