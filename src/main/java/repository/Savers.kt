/*
 * Each saver hands one kind of planner data to its dao's batch insert and passes the results, with
 * the list size, to checkSaved. A null result from the dao counts as not saved. EventSaver splits
 * mixed calendar events across three daos, and only PlannerSaver also offers delete.
 */
package repository

import android.content.Context
import app.planner.data.Attendance
import app.planner.data.Grade
import dao.BooleanQuery
import dao.DateQuery
import dao.DoubleQuery
import dao.FloatQuery
import dao.LessonOccurrenceDao
import dao.ListQuery
import dao.LongQuery
import dao.MapQuery
import dao.ObjectQuery
import dao.PlannerDao
import dao.SetQuery
import dao.StringQuery
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.realm.Timetable

// Writers of a whole imported planner into the local store, one per entity, each over its dao.
// save throws when the dao did not store every item, so the caller can undo the import.

private fun checkSaved(what: String, ids: List<Any?>, count: Int) {
    // Counts only non-null results. Three terms answered with [id, null, id] give 2, which is not
    // 3, so this throws "Saved 2 of 3 terms"; an empty list gives 0 of 0 and passes.
    if (ids.filterNotNull().size != count) throw IllegalStateException("Saved ${ids.filterNotNull().size} of $count $what")
}

class PlannerSaver(context: Context, private val store: PlannerDao) {
    /**
     * The single insert result is wrapped in a list so the same check applies, with an expected
     * count of 1.
     */
    suspend fun save(planner: Planner) = checkSaved("planners", listOf(store.insertPlanner(planner)), 1)

    suspend fun delete(planner: Planner) = store.deletePlanner(planner)
}

class TermSaver(private val store: ObjectQuery) {
    suspend fun save(terms: List<Term>) {
        // Every term is stored under the first term's planner id. An empty list, or a first term
        // without a planner, returns before the dao is called.
        val plannerId = terms.firstOrNull()?.planner?.id ?: return
        checkSaved("terms", store.upsertTerms(plannerId, terms), terms.size)
    }
}

class SubjectSaver(context: Context, private val store: MapQuery) {
    suspend fun save(subjects: List<Subject>) = checkSaved("subjects", store.insertAll(subjects), subjects.size)
}

class GradeSaver(private val store: FloatQuery) {
    suspend fun save(grades: List<Grade>) = checkSaved("grades", store.insertGrades(grades), grades.size)
}

class AttendanceSaver(private val store: BooleanQuery) {
    suspend fun save(attendance: List<Attendance>) = checkSaved("attendance", store.insertAll(attendance), attendance.size)
}

class EventSaver(
    context: Context,
    private val homework: LongQuery,
    private val exams: DateQuery,
    private val reminders: SetQuery
) {
    /**
     * Each event goes to the dao of its kind. reminders.insert resumes with null when the id is
     * already stored, and the check then counts that as a failure.
     */
    suspend fun save(events: List<CalendarEvent>) = checkSaved("events", events.map { event ->
        when (event) {
            is ClassEvent -> homework.insertHomework(event)
            is Exam -> exams.insertExam(event)
            is ExamEvent -> reminders.insert(event)
        }
    }, events.size)
}

class TeacherSaver(private val store: ListQuery) {
    suspend fun save(teachers: List<Teacher>) = checkSaved("teachers", store.insertTeachers(teachers), teachers.size)
}

class TimetableSaver(context: Context, private val store: StringQuery) {
    suspend fun save(timetables: List<Timetable>) = checkSaved("timetables", store.insertTimetables(timetables), timetables.size)
}

class LessonSaver(context: Context, private val store: DoubleQuery) {
    suspend fun save(lessons: List<Lesson>) = checkSaved("lessons", store.insertLessons(lessons), lessons.size)
}

class LessonOccurrenceSaver(context: Context, private val store: LessonOccurrenceDao) {
    suspend fun save(occurrences: List<LessonOccurrence>) =
        checkSaved("lesson occurrences", store.insertOccurrences(occurrences), occurrences.size)
}
