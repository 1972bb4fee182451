/*
 * Runs the event repository against a real Realm database under Robolectric. Each test builds the
 * same chain of repositories and writes homework, exam and reminder events. It then reads them
 * back through LiveData, pumping the main looper until the expected value arrives. repositories()
 * assigns the shared realm field, so it must run before the @After hook closes that realm. The
 * hook cancels the coroutine scope held by every repository first, so no background work is left
 * running on a closed Realm.
 */
package app.attendance

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import java.time.LocalDate
import java.time.LocalDateTime

/** Homework, exams and reminders through ExamRepository, built with the query classes MyApplication uses, sync off. */
@RunWith(RobolectricTestRunner::class)
class ExamRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failed child coroutine of a repository from cancelling the rest, and
     * Dispatchers.Default runs them away from the main looper, which the tests pump by hand.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Assigned only inside repositories(), so closeRealm throws if a test never calls it.
     */
    private lateinit var realm: Realm

    @After
    fun closeRealm() {
        // Cancelling before closing stops repository coroutines from still using the instance
        // after it is closed.
        scope.cancel()
        realm.close()
    }

    /** The planner and event repositories as the application builds them. */
    private fun repositories(): Pair<PlannerRepository, ExamRepository> {
        // Realm.init has to come before the default configuration is set and before any instance
        // is requested.
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        // The singleton manager gives this one realm to every query object built below, so all
        // reads and writes go to the instance the hook closes.
        val realmManager = RealmManager.getInstance()
        realmManager.setRealm(realm)
        // The repositories are built bottom-up, because each one takes those before it: planners,
        // then terms and teachers, then subjects, then events.
        val planners = PlannerRepository(context, dao.PlannerDao(realmManager), scope)
        val terms = TermRepository(context, planners, dao.ObjectQuery(realmManager), scope)
        val teachers = TeacherRepository(context, planners, dao.ListQuery(realmManager), scope)
        val subjects = SubjectRepository(context, planners, terms, teachers, dao.MapQuery(realmManager), scope)
        return planners to ExamRepository(context, planners, subjects, dao.LongQuery(realmManager), dao.DateQuery(realmManager), dao.SetQuery(realmManager), scope)
    }

    /**
     * Observes forever, then up to 200 times idles the main looper, where LiveData delivers, and
     * sleeps 10 ms. It returns the latest value once check accepts it and removes the observer on
     * both paths. If no value passes, it fails and lists every value seen. Only the newest
     * emission is tested, so a match followed by a newer non-matching value does not pass.
     */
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
    fun homeworkExamAndReminderAreStoredListedChangedAndDeletedWhileObserved() = runBlocking<Unit> {
        val (planners, events) = repositories()
        val planner = Planner("p1", "School", null)
        planners.createPlanner(planner)
        val day = LocalDate.of(2024, 10, 7)
        val homework = ClassEvent("h1", planner, null, "Read chapter 3", day, null, false, null, LocalDateTime.of(2024, 10, 1, 9, 0), null, null, null)
        val exam = Exam("e1", planner, null, "Algebra test", day.plusDays(2), null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null)
        val reminder = ExamEvent("r1", planner, "Bring calculator", day.plusDays(1), null, false, null, 0, null, null, null, null)

        // insertEvent returns each event's id, here the ids set in the constructors, in the order
        // of insertion.
        assertEquals(listOf("h1", "e1", "r1"), listOf<CalendarEvent>(homework, exam, reminder).map { events.insertEvent(it) })
        // The check only accepts a non-null list of three, so the !! cannot throw once it passes.
        val listed = events.getEventsForPlanner("p1").awaitValue { it?.size == 3 }!!
        assertEquals(setOf("Read chapter 3", "Algebra test", "Bring calculator"), listed.map { it.title }.toSet())
        // The range from day to day plus one takes both ends: homework on day and the reminder on
        // day plus one are listed, while the exam on day plus two is not. The ids are sorted
        // because order is not asserted.
        assertEquals(listOf("h1", "r1"), events.getEventsInRange("p1", day, day.plusDays(1)).awaitValue { it?.size == 2 }!!.map { it.id }.sorted())

        // copy keeps the id e1, so the stored exam is changed rather than a new one added.
        assertTrue(events.updateEvent(exam.copy(title = "Geometry test", duration = 90)))
        val changed = events.getEvent("p1", "e1").awaitValue { (it as? Exam)?.title == "Geometry test" } as Exam
        assertEquals(90, changed.duration)
        val done = LocalDateTime.of(2024, 10, 6, 18, 0)
        // The time given to rescheduleEvent is read back as the homework's completedOn, and the
        // wait fails unless that field becomes done.
        events.rescheduleEvent(homework, done)
        events.getEvent("p1", "h1").awaitValue { (it as? ClassEvent)?.completedOn == done }

        assertTrue(events.deleteEvent(reminder))
        // After the delete only h1 and e1 remain, and the observed list shrinks from three to two.
        assertEquals(setOf("h1", "e1"), events.getEventsForPlanner("p1").awaitValue { it?.size == 2 }!!.map { it.id }.toSet())
    }

    @Test
    fun eventsInARangeAreThoseOfTheGivenPlannerOnly() = runBlocking<Unit> {
        // Two planners get homework on the same day, so a range query that ignored the planner
        // would return both.
        val (planners, events) = repositories()
        val school = Planner("p3", "School", null)
        val music = Planner("p4", "Music school", null)
        planners.createPlanner(school)
        planners.createPlanner(music)
        val day = LocalDate.of(2024, 11, 4)
        events.insertEvent(ClassEvent("h3", school, null, "Read chapter 4", day, null, false, null, LocalDateTime.of(2024, 11, 1, 9, 0), null, null, null))
        events.insertEvent(ClassEvent("h4", music, null, "Practise scales", day, null, false, null, LocalDateTime.of(2024, 11, 1, 9, 0), null, null, null))
        // Waiting on each planner's list makes sure both inserts have landed before the plain list
        // calls below, which do not observe.
        events.getEventsForPlanner("p4").awaitValue { it?.size == 1 }
        events.getEventsForPlanner("p3").awaitValue { it?.size == 1 }

        // Both a seven-day range and an open range with a null end return only p3's homework,
        // although p4's falls on the same day. LOCAL reads the Realm copy.
        assertEquals(listOf("h3"), events.listEventsInRange("p3", day, day.plusDays(7), BaseRepository.DataSource.LOCAL).map { it.id })
        assertEquals(listOf("h3"), events.listEventsInRange("p3", day, null, BaseRepository.DataSource.LOCAL).map { it.id })
    }
}
