/*
 * Tests the agenda view model against the real repositories of the Robolectric application. Each
 * test seeds a planner and events through agendaWith, which builds AgendaViewModel with that
 * planner selected. It then polls the view model's LiveData with await until the expected grouping
 * appears. Done, archive and delete are checked on the stored copies read back from the event
 * repository, because repository writes and LiveData updates arrive asynchronously.
 */
package app.planner

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The agenda over the events MyApplication's repository keeps: items of each kind by
 * day with the overdue ones apart, and done, archive, unarchive and delete on an item.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaItemsTest {
    /**
     * The Robolectric application; its repositories hold the data that both the test and the view
     * model read.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Every date in a test is computed from this one value, so the day buckets are checked against
     * the same day the events were dated with.
     */
    private val today = LocalDate.now()
    /**
     * Every event is created with this planner, and setSelectedPlanner is given it; its id "p1" is
     * the key used for later repository lookups.
     */
    private val planner = Planner("p1", "School", null)

    /**
     * An observer keeps the latest value. Each of up to 200 rounds idles the main looper, so
     * posted values are delivered, then returns the first value that check accepts, then sleeps 10
     * ms. A failure therefore comes only after about two seconds.
     */
    private fun <T> LiveData<T>.await(check: (T) -> Boolean): T {
        var last: T? = null
        val observer = Observer<T> { last = it }
        // observeForever keeps the LiveData active without a lifecycle owner.
        observeForever(observer)
        try {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                // A null last means nothing has been delivered yet, so check is not called on it.
                last?.let { if (check(it)) return it }
                Thread.sleep(10)
            }
            // Reached only after 200 rounds without a passing value; the message shows how far the
            // state got.
            throw AssertionError("last value: $last")
        } finally {
            // In finally so the observer is removed both after the non-local return of a match and
            // after the timeout.
            removeObserver(observer)
        }
    }

    /**
     * runBlocking lets the suspend repository calls finish before the view model is built, so its
     * first load already sees the seeded data.
     */
    private fun agendaWith(vararg events: CalendarEvent): AgendaViewModel = runBlocking {
        // The planner is stored before the events that reference it are inserted.
        app.plannerRepository.createPlanner(planner)
        events.forEach { app.eventRepository.insertEvent(it) }
        // As the agenda's EventViewModelFactory builds it.
        AgendaViewModel(app, app.eventRepository).apply { setSelectedPlanner(planner) }
    }

    @Test
    fun homeworkExamAndEventAreListedByDayAndOverdueApart() {
        // Homework due today, an exam and an event two days out, and homework three days past due.
        val agenda = agendaWith(
            ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, null, null, null, null, null),
            Exam("e1", planner, null, "Algebra test", today.plusDays(2), null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null),
            ExamEvent("r1", planner, "Museum trip", today.plusDays(2), null, false, null, 0, null, null, null, null),
            ClassEvent("h0", planner, null, "Essay", today.minusDays(3), null, false, null, null, null, null, null)
        )

        // Waits for three items in the day map: 1 today plus 2 in two days. The past-due h0 is
        // expected only in overdue.
        val byDay = agenda.eventsByDate.await { it.values.sumOf { day -> day.size } == 3 }
        assertEquals(listOf("h1"), byDay[today]!!.map { it.id })
        // Compared as sets because the order of items within a day is not asserted.
        assertEquals(setOf("e1", "r1"), byDay[today.plusDays(2)]!!.map { it.id }.toSet())
        // overdue is a separate LiveData, so it is awaited on its own.
        assertEquals(listOf("h0"), agenda.overdue.await { it.isNotEmpty() }.map { it.id })
    }

    @Test
    fun itemIsDoneArchivedUnarchivedAndDeleted() = runBlocking<Unit> {
        val homework = ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, null, null, null, null, null)
        val exam = Exam("e1", planner, null, "Algebra test", today, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null)
        // Both items are due today, so both later changes show up in the same day bucket.
        val agenda = agendaWith(homework, exam)
        // Acting only once both items are listed keeps the later waits from matching the empty
        // initial state.
        agenda.eventsByDate.await { it[today]?.size == 2 }

        assertTrue(agenda.markDone(homework))
        // The stored copy is polled until completedOn is set, which shows markDone wrote the
        // repository and not only the view model.
        app.eventRepository.getEvent("p1", "h1").await { (it as ClassEvent).completedOn != null }
        // markDone returns false for an exam; only the homework kind is completed here.
        assertFalse(agenda.markDone(exam))
        assertTrue(agenda.archive(exam))
        // h1 is gone because it is done and e1 because it is archived, so today's key vanishes and
        // orEmpty turns the missing entry into the empty list that is compared.
        assertEquals(emptyList<String>(), agenda.eventsByDate.await { it[today] == null }[today].orEmpty().map { it.id })

        // Read back so the next archive call gets the copy whose isArchived is true.
        val archived = app.eventRepository.getEvent("p1", "e1").await { (it as Exam).isArchived } as Exam
        // archive on an already archived exam unarchives it and still returns true.
        assertTrue(agenda.archive(archived))
        // e1 is back in today's bucket on its own; the completed h1 stays out.
        assertEquals(listOf("e1"), agenda.eventsByDate.await { it[today]?.size == 1 }[today]!!.map { it.id })

        assertTrue(agenda.delete(homework))
        // The planner's stored events shrink from two to one, leaving only the exam.
        assertEquals(listOf("e1"), app.eventRepository.getEventsForPlanner("p1").await { it.size == 1 }.map { it.id })
    }
}
