package app.attendance

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.planner.data.Attendance
import app.planner.data.Grade
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Teachers, subjects, attendance, grades, timetables and holidays through their repositories, built in the order and
 * with the query classes MyApplication uses, with sync off (no user signed in).
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var realm: Realm
    private lateinit var plannerRepository: PlannerRepository
    private lateinit var termRepository: TermRepository
    private lateinit var teacherRepository: TeacherRepository
    private lateinit var subjectRepository: SubjectRepository
    private val planner = Planner("p1", "School", null)

    @Before
    fun buildRepositories() {
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        val realmManager = RealmManager.getInstance()
        realmManager.setRealm(realm)
        plannerRepository = PlannerRepository(context, dao.PlannerDao(realmManager))
        termRepository = TermRepository(context, plannerRepository, dao.ObjectQuery(realmManager))
        teacherRepository = TeacherRepository(context, plannerRepository, dao.ListQuery(realmManager))
        subjectRepository = SubjectRepository(context, plannerRepository, termRepository, teacherRepository, dao.MapQuery(realmManager))
        runBlocking { plannerRepository.createPlanner(planner) }
    }

    @After
    fun closeRealm() {
        realm.close()
    }

    /** Runs the main looper until the observed value meets [check]; the flows combine off the main thread. */
    private fun <T> LiveData<T>.awaitValue(check: (T?) -> Boolean): T? {
        val seen = mutableListOf<T?>()
        val observer = androidx.lifecycle.Observer<T> { seen.add(it) }
        observeForever(observer)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (seen.isNotEmpty() && check(seen.last())) return seen.last().also { removeObserver(observer) }
            Thread.sleep(10)
        }
        removeObserver(observer)
        throw AssertionError("observer saw $seen")
    }

    @Test
    fun teachersAndSubjectsAreStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        val teacher = Teacher("t1", planner, "Ada", "Byron", false, null, null, listOf(TeacherField(TeacherField.Type.MAIL, "ada@school.test")))
        teacherRepository.addTeacher(teacher)
        val teachers = teacherRepository.observeTeachers("p1").awaitValue { it?.size == 1 }!!
        assertEquals("ada@school.test", teachers.single().fields?.single()?.value)

        teacherRepository.updateTeacher(Teacher("t1", planner, "Ada", "Lovelace", true, null, null, null))
        assertEquals("Lovelace", teacherRepository.observeTeachers("p1").awaitValue { it?.singleOrNull()?.lastName == "Lovelace" }!!.single().lastName)

        val term = Term(1, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        val maths = Subject("s1", planner, listOf(term), listOf(teacherRepository.findTeacher("p1", "t1")!!), emptyMap(), "Maths", 0xFF0000, "A1", null, null)
        subjectRepository.saveSubject(maths)
        val subjects = subjectRepository.getSubjectsLiveData("p1").awaitValue { it?.size == 1 }!!
        assertEquals("Lovelace", subjects.single().teachers?.single()?.lastName)
        assertEquals(listOf(1L), subjects.single().terms?.map { it.id })

        subjectRepository.updateSubject(Subject("s1", planner, listOf(term), null, emptyMap(), "Algebra", 0xFF0000, "A1", null, null))
        subjectRepository.getSubjectsLiveData("p1").awaitValue { it?.singleOrNull()?.name == "Algebra" }

        assertTrue(subjectRepository.deleteSubject(subjects.single()))
        assertTrue(teacherRepository.deleteTeacher(teacher))
        subjectRepository.getSubjectsLiveData("p1").awaitValue { it?.isEmpty() == true }
        teacherRepository.observeTeachers("p1").awaitValue { it?.isEmpty() == true }
    }

    @Test
    fun attendanceAndGradesAreStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        val realmManager = RealmManager.getInstance()
        val attendances = AttendanceRepository(context, plannerRepository, dao.BooleanQuery(realmManager))
        val grades = GradeRepository(context, plannerRepository, termRepository, subjectRepository, dao.FloatQuery(realmManager))
        val morning = LocalDateTime.of(2024, 10, 2, 8, 0)

        assertEquals("a1", attendances.insert(Attendance("a1", planner, Attendance.AttendanceStatus.TARDY, morning, false, null)))
        attendances.observeAttendancesByPlanner("p1").awaitValue { it?.size == 1 }
        assertTrue(attendances.update(Attendance("a1", planner, Attendance.AttendanceStatus.ABSENT, morning, true, "ill")))
        val changed = attendances.observeAttendancesByPlanner("p1").awaitValue { it?.singleOrNull()?.excused == true }!!
        assertEquals(Attendance.AttendanceStatus.ABSENT, changed.single().status)
        assertTrue(attendances.delete(changed.single()))
        attendances.observeAttendancesByPlanner("p1").awaitValue { it?.isEmpty() == true }

        val grade = Grade("g1", planner, null, null, 7.5, 10.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 3), null)
        assertEquals("g1", grades.insertGrade(grade))
        grades.observePlannerGrades("p1").awaitValue { it?.size == 1 }
        assertTrue(grades.updateGrade(grade.copy(score = 9.0)))
        grades.observePlannerGrades("p1").awaitValue { it?.singleOrNull()?.score == 9.0 }
        assertTrue(grades.deleteGrade(grade))
        grades.observePlannerGrades("p1").awaitValue { it?.isEmpty() == true }
    }

    @Test
    fun timetablesAreStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        val timetables = TimetableRepository(context, plannerRepository, dao.StringQuery(RealmManager.getInstance()))
        val week = Timetable("tt1", planner, "Week A", 0x3366FF, Timetable.TimeFormat.PERIOD, 6, null, Timetable.Scheduling.WEEKLY,
            LocalDate.of(2024, 9, 1), LocalDate.of(2025, 6, 30), 2, LocalDate.of(2024, 9, 2), 1, mapOf(1 to "A", 2 to "B"), 0, LocalDate.of(2024, 9, 2), emptyList())

        timetables.insertTimetable(week)
        val stored = timetables.getTimetablesFlowForPlanner("p1").awaitValue { it?.size == 1 }!!.single()
        assertEquals(mapOf(1 to "A", 2 to "B"), stored.weekNamesByIndexOfWeek)
        assertEquals(Timetable.TimeFormat.PERIOD, stored.timeFormat)
        week.title = "Week B"
        assertTrue(timetables.updateTimetable(week))
        timetables.getTimetablesFlowForPlanner("p1").awaitValue { it?.singleOrNull()?.title == "Week B" }
        timetables.deleteTimetable(week)
        timetables.getTimetablesFlowForPlanner("p1").awaitValue { it?.isEmpty() == true }
    }

    @Test
    fun holidaysAreStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        val holidays = HolidayRepository(context, plannerRepository, dao.IntQuery(RealmManager.getInstance()))
        val winter = Holiday("h1", planner, "Winter break", LocalDate.of(2024, 12, 23), LocalDate.of(2025, 1, 6), false)

        holidays.addHoliday(winter)
        assertEquals(listOf("Winter break"), holidays.liveHolidaysForPlanner("p1").awaitValue { it?.size == 1 }!!.map { it.name })
        assertTrue(holidays.updateHoliday(winter.copy(endDate = LocalDate.of(2025, 1, 7))))
        holidays.liveHolidaysForPlanner("p1").awaitValue { it?.singleOrNull()?.endDate == LocalDate.of(2025, 1, 7) }
        assertTrue(holidays.deleteHoliday(winter))
        holidays.liveHolidaysForPlanner("p1").awaitValue { it?.isEmpty() == true }
    }
}
