/*
 * Tests the lesson and occurrence repositories over a Realm opened from RealmConfigFactory, and
 * the Firestore-backed path for shared timetables. Before each test the Realm is registered with
 * the RealmManager singleton, the repositories are built over it, and planner p1 and timetable tt1
 * are stored so that lessons have a timetable to belong to. Writes are checked through LiveData
 * that is polled by idling the main looper, because observers receive values on the main thread.
 * Shared lessons are polled through CollaborativeTimetableRepository.lessonsWithOccurrences.
 * Teardown cancels the repositories' scope before closing the Realm.
 */
package app.attendance

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

/**
 * Lessons with their occurrences through LessonRepository and LessonOccurrenceRepository, built as
 * MyApplication builds them (their own DoubleQuery and LessonOccurrenceDao), with sync off.
 */
@RunWith(RobolectricTestRunner::class)
class LessonRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every repository runs its work in this one scope. SupervisorJob keeps one failed child from
     * cancelling the others, and closeRealm cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var realm: Realm
    private lateinit var lessons: LessonRepository
    private lateinit var occurrences: LessonOccurrenceRepository
    private val planner = Planner("p1", "School", null)
    /**
     * Timetable tt1 in planner p1. Every lesson in these tests points at it, and buildRepositories
     * inserts it before any lesson is written.
     */
    private val week = Timetable("tt1", planner, "Week A", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        LocalDate.of(2024, 9, 1), LocalDate.of(2025, 6, 30), 1, LocalDate.of(2024, 9, 2), 1, emptyMap(), 0, LocalDate.of(2024, 9, 2), emptyList())

    @Before
    fun buildRepositories() = runBlocking {
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        // The dao query objects built below all reach the Realm through this manager, so setRealm
        // has to come before they are used.
        val realmManager = RealmManager.getInstance()
        realmManager.setRealm(realm)
        // Construction follows the dependencies: planner first, then terms and teachers, which
        // subjects need, then timetables, and lessons last.
        val plannerRepository = PlannerRepository(context, dao.PlannerDao(realmManager), scope)
        val termRepository = TermRepository(context, plannerRepository, dao.ObjectQuery(realmManager), scope)
        val teacherRepository = TeacherRepository(context, plannerRepository, dao.ListQuery(realmManager), scope)
        val subjectRepository = SubjectRepository(context, plannerRepository, termRepository, teacherRepository, dao.MapQuery(realmManager), scope)
        val timetableRepository = TimetableRepository(context, plannerRepository, dao.StringQuery(realmManager), scope)
        lessons = LessonRepository(context, plannerRepository, subjectRepository, teacherRepository, timetableRepository,
            dao.DoubleQuery(realmManager), dao.LessonOccurrenceDao(realmManager), scope)
        // This LessonOccurrenceDao is a second instance, separate from the one given to lessons;
        // both go through the same RealmManager.
        occurrences = LessonOccurrenceRepository(context, lessons, dao.LessonOccurrenceDao(realmManager), scope)
        // The planner is stored first because the timetable inserted next refers to it.
        plannerRepository.createPlanner(planner)
        timetableRepository.insertTimetable(week)
        // Ending on Unit makes runBlocking, and so the expression-bodied method, return Unit. The
        // method then compiles to void, as JUnit requires for @Before.
        Unit
    }

    @After
    fun closeRealm() {
        // The scope is cancelled first so that no repository coroutine still runs against the
        // Realm once it is closed.
        scope.cancel()
        realm.close()
        Firebase.auth.signOut()
        Firebase.firestore.clearPersistence()
    }

    /**
     * Observes forever and records every emitted value. It then runs up to 200 rounds of idling
     * the main looper and sleeping 10 ms, and returns as soon as the latest value passes check,
     * removing the observer first. Only the last value counts, so a passing value that is later
     * replaced does not end the wait. On timeout it removes the observer and fails with every
     * value seen.
     */
    private fun <T> LiveData<T>.awaitValue(check: (T?) -> Boolean): T? {
        val seen = mutableListOf<T?>()
        val observer = androidx.lifecycle.Observer<T> { seen.add(it) }
        observeForever(observer)
        repeat(200) {
            // Idling runs the main-thread work posted from the Dispatchers.Default scope, which is
            // how new values reach the observer.
            shadowOf(Looper.getMainLooper()).idle()
            if (seen.isNotEmpty() && check(seen.last())) return seen.last().also { removeObserver(observer) }
            Thread.sleep(10)
        }
        removeObserver(observer)
        throw AssertionError("observer saw $seen")
    }

    /**
     * Every occurrence built here belongs to lesson l1, and its end is start plus 45: a start of
     * 480 gives 525.
     */
    private fun occurrence(id: String, day: Int, start: Long) =
        LessonOccurrence(id, "l1", LocalDate.of(2024, 9, 2), 1, day, start, start + 45, null, null, true, null)

    @Test
    fun lessonWithOccurrencesIsStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        // Lesson l1 with two occurrences, o1 on day index 1 and o2 on day index 3.
        val maths = Lesson("l1", week, null, "Maths", 0xFF0000, "A1", null, listOf(occurrence("o1", 1, 480), occurrence("o2", 3, 600)), null, null)

        assertEquals("l1", lessons.insertLesson(maths))
        // The insert publishes asynchronously, so the test waits for one lesson before reading.
        // single() also fails if more than one is listed.
        val stored = lessons.observeLessonsForTimetable("tt1").awaitValue { it?.size == 1 }!!.single()
        // The indices are sorted because the order of the stored occurrences is not part of the
        // check.
        assertEquals(listOf(1, 3), stored.occurrences?.map { it.indexOfDay }?.sorted())
        // Waiting until both occurrences show up under the timetable makes the direct read by
        // lesson below see them.
        occurrences.observeOccurrencesByTimetable("tt1").awaitValue { it?.size == 2 }
        assertEquals(listOf("o1", "o2"), occurrences.getOccurrencesForLesson("l1").map { it.id }.sorted())

        // The room is changed on the same object, and the wait passes only once the stored lesson
        // reads B2.
        maths.room = "B2"
        assertTrue(lessons.updateLesson(maths))
        lessons.observeLesson("tt1", "l1").awaitValue { it?.room == "B2" }

        // o1 and o2 are swapped for o3. The wait needs the timetable's list to be exactly [o3], so
        // both old occurrences must be gone.
        assertTrue(occurrences.replaceOccurrences(listOf(occurrence("o3", 5, 540)), maths))
        occurrences.observeOccurrencesByTimetable("tt1").awaitValue { it?.map { o -> o.id } == listOf("o3") }

        // Deleting the lesson must also empty both observed lists and the LOCAL read of
        // occurrences, so its occurrences go with it.
        assertTrue(lessons.deleteLesson(maths))
        lessons.observeLessonsForTimetable("tt1").awaitValue { it?.isEmpty() == true }
        occurrences.observeOccurrencesByTimetable("tt1").awaitValue { it?.isEmpty() == true }
        assertTrue(lessons.getLessonOccurrences(BaseRepository.DataSource.LOCAL).isEmpty())
    }

    @Test
    fun occurrencesReplacedWithAnIdOfAnotherLessonLeaveTheStoredOnes() = runBlocking<Unit> {
        // occurrence() always sets lesson l1, so lessonId is overwritten to match each lesson
        // here.
        val maths = Lesson("l3", week, null, "Maths", 0xFF0000, "A1", null, listOf(occurrence("o4", 1, 480).apply { lessonId = "l3" }), null, null)
        val art = Lesson("l4", week, null, "Art", 0x00FF00, "A2", null, listOf(occurrence("o5", 2, 600).apply { lessonId = "l4" }), null, null)
        assertEquals("l3", lessons.insertLesson(maths))
        assertEquals("l4", lessons.insertLesson(art))

        // The replacement reuses o5, which belongs to l4. The call returns false, and the map
        // below shows that o4 also stays with l3: nothing is replaced.
        assertFalse(occurrences.replaceOccurrences(listOf(occurrence("o5", 5, 540)), maths))
        // A fresh dao reads straight through the RealmManager singleton, without going through the
        // repositories.
        val stored = dao.LessonOccurrenceDao(RealmManager.getInstance()).getAllOccurrences()
        assertEquals(mapOf("o4" to "l3", "o5" to "l4"), stored.associate { it.id to it.lessonId })
    }

    @Test
    fun occurrencesWithAStoredIdAreRefusedWhole() = runBlocking<Unit> {
        lessons.insertLesson(Lesson("l1", week, null, "Maths", 0xFF0000, "A1", null, listOf(occurrence("o1", 1, 480)), null, null))
        val dao = dao.LessonOccurrenceDao(RealmManager.getInstance())

        // o2 is new but o1 is already stored. The empty result and the single stored id show that
        // o2 was refused along with o1.
        assertTrue(dao.insertOccurrences(listOf(occurrence("o2", 2, 600), occurrence("o1", 3, 540))).isEmpty())
        assertEquals(listOf("o1"), dao.getAllOccurrences().map { it.id })
    }

    @Test
    fun aSharedTimetablesLessonIsWrittenChangedAndDeletedWithItsOccurrences() = runBlocking<Unit> {
        // A signed-in user is needed before the shared timetable can be created.
        Firebase.auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        val shared = CollaborativeTimetableRepository()
        // createTimetable returns the new id; the !! fails the test if it is null.
        val timetableId = shared.createTimetable(CollaborativeTimetable(week))!!
        val timetable = shared.getTimetable(timetableId)!!
        // This local function has the same name as the repository val. Calls with arguments
        // resolve to it, while the bare name passed to awaitShared is the repository.
        fun shared(id: String, day: Int) = CollaborativeLessonOccurrence(occurrence(id, day, 480))
        // The lesson starts with an empty id. insertCollaborativeLesson returns the assigned id,
        // which every stored occurrence must then carry.
        val maths = CollaborativeLesson("", timetable, null, "Maths", null, "R12", null, createdOn = null)

        val lessonId = lessons.insertCollaborativeLesson(maths, listOf(shared("o1", 1), shared("o2", 2)))!!
        // The lambda returns null until there is one lesson with two occurrences, so awaitShared
        // keeps polling.
        val stored = awaitShared(shared) { it.singleOrNull()?.takeIf { l -> l.occurrences?.size == 2 } }
        assertEquals(lessonId, stored.id)
        assertEquals(setOf(lessonId), stored.occurrences!!.map { it.lessonId }.toSet())

        val moved = CollaborativeLesson(lessonId, timetable, null, "Maths", null, "R7", null, createdOn = null)
        // The new occurrence is passed along with the ids of the current ones. Afterwards only o3,
        // on day index 4, may remain, next to the room change.
        assertTrue(lessons.updateCollaborativeLesson(moved, listOf(shared("o3", 4)), stored.occurrences!!.map { it.id }))
        val changed = awaitShared(shared) { it.singleOrNull()?.takeIf { l -> l.room == "R7" && l.occurrences?.map { o -> o.id } == listOf("o3") } }
        assertEquals(4, changed.occurrences!!.single().indexOfDay)

        assertTrue(lessons.deleteCollaborativeLesson(moved))
        // Unit.takeIf yields a non-null value only when no lesson is left, which is what
        // awaitShared needs to stop, since T must be non-null.
        awaitShared(shared) { lessonsLeft -> Unit.takeIf { lessonsLeft.isEmpty() } }
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 10 ms. Each round applies read to
     * the repository's current lessons, and the first non-null result is returned. On timeout the
     * failure lists each lesson's room and occurrence ids.
     */
    private fun <T : Any> awaitShared(repository: CollaborativeTimetableRepository, read: (List<CollaborativeLesson>) -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read(repository.lessonsWithOccurrences.value)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("shared lessons: ${repository.lessonsWithOccurrences.value.map { it.room to it.occurrences?.map { o -> o.id } }}")
    }
}
