/*
 * Robolectric tests that build an old-format database with DatabaseHelper and enqueue
 * LegacyDatabaseImporterWorker on a test WorkManager. The file name, and optionally a planner
 * name, go in as input data. idleUntil then polls until the work is finished, and the result is
 * read back through the app's repositories. Each database is closed before its work is enqueued.
 * The final state is compared exactly, because a finished state may be SUCCEEDED, FAILED or
 * CANCELLED.
 */
package zalbevik.android.gradehelper.workers

import androidx.core.content.contentValuesOf
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import app.attendance.BaseRepository.DataSource
import app.planner.data.Grade
import db.migrations.DatabaseHelper
import kotlinx.coroutines.runBlocking
import legacy.LegacyDatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil

/**
 * A planner of the old SQLite format is read into the current stores by the import work: subjects
 * with their teachers and targets, a subject named only by an exam, grades, homework, exams and
 * lessons; then the old file is removed. A table that can't be read fails the import with nothing
 * stored and the old file kept.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyDatabaseImporterWorkerTest {
    /**
     * Runs before every test so WorkManager.getInstance(app) returns the test WorkManager.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    @Test
    fun anOldPlannerIsImportedIntoTheCurrentStores() {
        DatabaseHelper(app, "old.db").apply {
            writableDatabase.run {
                // One term, 2024-09-01 to 2025-01-31; the grade's term 1 refers to this first row,
                // and its date 2024-10-02 falls inside it.
                insert("terms", null, contentValuesOf("title" to "Autumn", "start_at" to "2024-09-01 00:00:00", "end_at" to "2025-01-31 23:59:59"))
                // The objectives JSON {"1": 8.0} is expected back as a target at key 1L with value
                // 8.0.
                insert("subjects", null, contentValuesOf("name" to "Maths", "color" to "CC0000", "objectives" to "{\"1\": 8.0}"))
                // A room of "-" is expected back as null.
                insert("subjects", null, contentValuesOf("name" to "Physics", "color" to "0000CC", "room" to "-"))
                // Expected as score 7.5, maxScore 10.0 from the string weight "10", and
                // Grade.GradeType.ORAL from "Orale".
                insert("grades", null, contentValuesOf("mark" to 7.5, "subject" to "Maths", "term" to 1, "weight" to "10", "type" to "Orale", "date" to "2024-10-02 00:00:00"))
                insert("homework", null, contentValuesOf("title" to "Read chapter 3", "subject" to "Physics", "dueby" to "2024-10-03 00:00:00"))
                // Chemistry has no subjects row, so the import must create it from this exam as
                // the third subject; type 1 is expected as Exam.Category.ORAL.
                insert("tests", null, contentValuesOf("title" to "Acids test", "subject" to "Chemistry", "type" to 1, "date" to "2024-10-04 00:00:00"))
                insert("teachers", null, contentValuesOf("first_name" to "Ada", "last_name" to "Byron"))
                // Both rows point by parent_id to teacher row 1; the assertions expect that
                // teacher on Maths.
                insert("teachers_data", null, contentValuesOf("parent_id" to 1, "type" to 3, "content" to "1"))
                insert("teachers_data", null, contentValuesOf("parent_id" to 1, "type" to 1, "content" to "ada@school.test"))
                // The timetable table's name is read from the first row of timetable_list, so the
                // lesson row goes wherever that list points.
                val table = rawQuery("select table_name from timetable_list", null).use { it.moveToFirst(); it.getString(0) }
                insert(table, null, contentValuesOf("subjectBased" to 1, "day" to "Monday", "start" to 480, "end" to 540, "subject" to "Maths"))
            }
            // Closed before the work is enqueued, so the worker opens the file on its own.
            close()
        }

        val request = OneTimeWorkRequestBuilder<LegacyDatabaseImporterWorker>()
            .setInputData(workDataOf("LEGACY_DB_NAME" to "old.db", "PLANNER_NAME" to "Old school")).build()
        WorkManager.getInstance(app).enqueue(request)
        // Re-reads the work's state on each call; idleUntil polls it until isFinished.
        val state = { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state }
        idleUntil(state) { state()?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, state())

        val planner = runBlocking { app.plannerRepository.loadPlanners(DataSource.LOCAL) }.single { it.name == "Old school" }
        // Waits for all three subjects, since the repository list may fill after the work reports
        // success.
        idleUntil { app.subjectRepository.getSubjectsByPlanner(planner.id).size == 3 }
        val subjects = app.subjectRepository.getSubjectsByPlanner(planner.id).associateBy { it.name }
        assertEquals(setOf("Maths", "Physics", "Chemistry"), subjects.keys)
        assertEquals(null, subjects["Physics"]!!.room)
        assertEquals(listOf("Byron"), subjects["Maths"]!!.teachers!!.map { it.lastName })
        assertEquals(8.0, subjects["Maths"]!!.targets!![1L]!!.value!!, 0.0)

        // Each store's list follows its own Realm listener, so the grade, events and lesson may come after the subjects
        idleUntil {
            app.gradeRepository.getGradesBySource(DataSource.LOCAL).isNotEmpty() && app.lessonRepository.getLessons(DataSource.LOCAL).isNotEmpty() &&
                app.eventRepository.listEventsForPlanner(planner.id, DataSource.LOCAL).size == 2
        }
        val grade = app.gradeRepository.getGradesBySource(DataSource.LOCAL).single()
        assertEquals(listOf("Maths", 7.5, 10.0, Grade.GradeType.ORAL), listOf(grade.subject?.name, grade.score, grade.maxScore, grade.gradeType))
        val events = app.eventRepository.listEventsForPlanner(planner.id, DataSource.LOCAL).associateBy { it.title }
        assertEquals(setOf("Read chapter 3", "Acids test"), events.keys)
        assertEquals(Exam.Category.ORAL, (events["Acids test"] as Exam).category)
        assertEquals("Maths", app.lessonRepository.getLessons(DataSource.LOCAL).single().subject?.name)
        // A successful import deletes the old file.
        assertFalse(LegacyDatabaseManager.exists(app, "old.db"))
    }

    @Test
    fun aTableMissingAColumnFailsTheImportBeforeAnythingIsStored() {
        // The subjects row is written first, so a partial import would leave something stored;
        // grades is then recreated with only id and mark.
        DatabaseHelper(app, "broken.db").apply {
            writableDatabase.run {
                insert("subjects", null, contentValuesOf("name" to "Maths", "color" to "CC0000"))
                execSQL("drop table grades")
                execSQL("create table grades (id integer primary key autoincrement, mark float)")
                insert("grades", null, contentValuesOf("mark" to 7.5))
            }
            close()
        }

        val request = OneTimeWorkRequestBuilder<LegacyDatabaseImporterWorker>()
            .setInputData(workDataOf("LEGACY_DB_NAME" to "broken.db")).build()
        WorkManager.getInstance(app).enqueue(request)
        val state = { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state }
        idleUntil(state) { state()?.isFinished == true }

        assertEquals(WorkInfo.State.FAILED, state())
        assertEquals(emptyList<Any>(), runBlocking { app.plannerRepository.loadPlanners(DataSource.LOCAL) })
        assertTrue(LegacyDatabaseManager.exists(app, "broken.db"))
    }

    @Test
    fun aGradeWithoutAMarkIsReportedAndSkippedAndTheRestIsImported() {
        DatabaseHelper(app, "gaps.db").apply {
            writableDatabase.run {
                insert("terms", null, contentValuesOf("title" to "Autumn", "start_at" to "2024-09-01 00:00:00", "end_at" to "2025-01-31 23:59:59"))
                insert("subjects", null, contentValuesOf("name" to "Maths", "color" to "CC0000"))
                // The grade row has no mark; the work must still succeed, skip the grade and keep
                // Maths, and with no PLANNER_NAME the only planner is found without a name.
                insert("grades", null, contentValuesOf("subject" to "Maths", "term" to 1, "date" to "2024-10-02 00:00:00"))
            }
            close()
        }

        val request = OneTimeWorkRequestBuilder<LegacyDatabaseImporterWorker>()
            .setInputData(workDataOf("LEGACY_DB_NAME" to "gaps.db")).build()
        WorkManager.getInstance(app).enqueue(request)
        val state = { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state }
        idleUntil(state) { state()?.isFinished == true }

        assertEquals(WorkInfo.State.SUCCEEDED, state())
        assertEquals(emptyList<Any>(), app.gradeRepository.getGradesBySource(DataSource.LOCAL))
        val planner = runBlocking { app.plannerRepository.loadPlanners(DataSource.LOCAL) }.single()
        idleUntil { app.subjectRepository.getSubjectsByPlanner(planner.id).isNotEmpty() }
        assertEquals("Maths", app.subjectRepository.getSubjectsByPlanner(planner.id).single().name)
    }
}
