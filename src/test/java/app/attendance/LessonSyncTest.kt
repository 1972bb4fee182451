/*
 * Runs the lesson repositories with cloud sync switched on and a test user signed in. Writes go to
 * the remote collections and come back through listeners that the repositories start. Each test
 * must call startRepositories first: it signs in and sets the sync preference before any
 * repository is built, then fills the lateinit fields. A test then creates planners, selects one
 * and starts listening. It waits for the synced planner list, syncs a timetable, a lesson and an
 * occurrence, and pumps the main looper with settle until a condition holds.
 */
package app.attendance

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

/**
 * With cloud sync on and a user signed in, a lesson and its occurrences go to the selected
 * planner's Firestore collections and come back through the lesson listeners.
 */
@RunWith(RobolectricTestRunner::class)
class LessonSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failed repository coroutine from cancelling the rest, while the
     * tests drive the main looper themselves.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun signOut() {
        scope.cancel()
        Firebase.auth.signOut()
        Firebase.firestore.clearPersistence()
    }

    /**
     * All of these are assigned in startRepositories, which every test calls before touching them.
     */
    private lateinit var realm: Realm
    private lateinit var plannerRepository: PlannerRepository
    private lateinit var teacherRepository: TeacherRepository
    private lateinit var subjectRepository: SubjectRepository
    private lateinit var timetableRepository: TimetableRepository
    private lateinit var lessons: LessonRepository
    private lateinit var occurrences: LessonOccurrenceRepository

    /** A signed-in user with cloud sync on, and the repositories as the application builds them. */
    private fun startRepositories() {
        // The sign-in and the sync preference are set before any repository is constructed.
        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BaseRepository.PREF_SYNC, true).apply()
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        val realmManager = RealmManager.getInstance()
        realmManager.setRealm(realm)
        plannerRepository = PlannerRepository(context, dao.PlannerDao(realmManager), scope)
        val termRepository = TermRepository(context, plannerRepository, dao.ObjectQuery(realmManager), scope)
        teacherRepository = TeacherRepository(context, plannerRepository, dao.ListQuery(realmManager), scope)
        subjectRepository = SubjectRepository(context, plannerRepository, termRepository, teacherRepository, dao.MapQuery(realmManager), scope)
        timetableRepository = TimetableRepository(context, plannerRepository, dao.StringQuery(realmManager), scope)
        lessons = LessonRepository(context, plannerRepository, subjectRepository, teacherRepository, timetableRepository,
            dao.DoubleQuery(realmManager), dao.LessonOccurrenceDao(realmManager), scope)
        occurrences = LessonOccurrenceRepository(context, lessons, dao.LessonOccurrenceDao(realmManager), scope)
        // Runs anything the constructors posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the same weekly timetable under any id and planner, so each planner in a test can get
     * its own.
     */
    private fun week(id: String, planner: Planner) = Timetable(id, planner, "Week A", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        LocalDate.of(2024, 9, 1), LocalDate.of(2025, 6, 30), 1, LocalDate.of(2024, 9, 2), 1, emptyMap(), 0, LocalDate.of(2024, 9, 2), emptyList())

    /**
     * Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds plus idle
     * time. It returns as soon as check passes.
     */
    private fun settle(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    @Test
    fun aSyncedLessonWithItsOccurrencesComesBackThroughTheListeners() = runBlocking<Unit> {
        startRepositories()

        // The id given to Planner is not what is used. createPlanner returns the planner's id,
        // cast to String, and that returned id is the one selected.
        val plannerId = plannerRepository.createPlanner(Planner("ignored", "Synced school", null)) as String
        plannerRepository.setSelectedPlannerId(plannerId)
        // Listening starts only after a planner is selected.
        listOf(plannerRepository, teacherRepository, subjectRepository, timetableRepository).forEach { it.startListening() }
        // The timetable is built on the planner object read back from the synced list, not on a
        // local one.
        settle { plannerRepository.syncedPlanners.value?.size == 1 }
        val week = week("tt1", plannerRepository.syncedPlanners.value!!.single())
        timetableRepository.insertTimetables(listOf(week), setPrimary = false)

        val lesson = Lesson("l1", week, null, "Maths", 0xFF0000, "A1", null, null, null, null)
        // syncLessons returns one id per lesson passed. The occurrence is then tied to that
        // returned id.
        val lessonId = lessons.syncLessons(listOf(lesson), replaceExisting = false).single()
        val monday = LessonOccurrence("o1", lessonId, LocalDate.of(2024, 9, 2), 1, 1, 480, 525, null, null, true, null)
        occurrences.saveOccurrences(listOf(LessonOccurrenceRepository.LessonOccurrenceWithLesson(monday, lesson)), clearNewFlag = false)

        // The lesson is listed only after the listener has brought it back, so the checks below
        // read what came back.
        settle { lessons.getLessonsForTimetable("tt1").size == 1 }
        val back = lessons.getLessonsForTimetable("tt1").single()
        assertEquals("Maths", back.title)
        // The start time comes back as a Long, 480, which is why the list holds 480L.
        assertEquals(listOf(480L), back.occurrences?.map { it.timeStartInMinutes })
        // The occurrence is found under l1, the id the lesson was created with.
        assertEquals(listOf("o1"), occurrences.getOccurrencesForLesson("l1").map { it.id })
        realm.close()
    }

    @Test
    fun aPlannerLeftAndReselectedQuicklyGetsNoLessonsOfTheOther() = runBlocking<Unit> {
        startRepositories()

        // Two synced planners: the lesson is written under the second, and the first is the one
        // switched to and back from.
        val otherId = plannerRepository.createPlanner(Planner("ignored", "Music school", null)) as String
        val plannerId = plannerRepository.createPlanner(Planner("ignored", "Synced school", null)) as String
        plannerRepository.setSelectedPlannerId(plannerId)
        listOf(plannerRepository, teacherRepository, subjectRepository, timetableRepository).forEach { it.startListening() }
        // Both planners must be in the synced list before either timetable can be built on its
        // planner object.
        settle { plannerRepository.syncedPlanners.value?.size == 2 }
        val week = week("tt1", plannerRepository.syncedPlanners.value!!.single { it.id == plannerId })
        val otherWeek = week("tt2", plannerRepository.syncedPlanners.value!!.single { it.id == otherId })
        // Only tt1 is inserted, and the lesson with its occurrence is then written to it.
        timetableRepository.insertTimetables(listOf(week), setPrimary = false)
        val lesson = Lesson("l1", week, null, "Maths", 0xFF0000, "A1", null, null, null, null)
        lessons.syncLessons(listOf(lesson), replaceExisting = false)
        val monday = LessonOccurrence("o1", "l1", LocalDate.of(2024, 9, 2), 1, 1, 480, 525, null, null, true, null)
        occurrences.saveOccurrences(listOf(LessonOccurrenceRepository.LessonOccurrenceWithLesson(monday, lesson)), clearNewFlag = false)
        settle { lessons.getLessonsForTimetable("tt1").size == 1 }

        // The other planner is picked and the first one picked again at once.
        plannerRepository.setSelectedPlannerId(otherId)
        // Idling and a 20 ms pause let the switch to the other planner begin being handled before
        // the first planner is selected again.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
        plannerRepository.setSelectedPlannerId(plannerId)
        // Waits until the first planner's lesson is listed again after the quick switch back.
        settle { lessons.getLessonsForTimetable("tt1").size == 1 }

        // Syncs a lesson into tt2, the other planner's timetable, after the first planner has been
        // reselected.
        lessons.syncLessons(listOf(Lesson("l2", otherWeek, null, "Choir", 0x00FF00, "M1", null, null, null, null)), replaceExisting = false)
        // There is nothing positive to wait for, so the looper is pumped for a fixed 50 rounds,
        // about half a second, giving any late listener delivery time to arrive.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // tt1 still lists only Maths, not the Choir lesson of the other planner.
        assertEquals(listOf("Maths"), lessons.getLessonsForTimetable("tt1").map { it.title })
        realm.close()
    }
}
