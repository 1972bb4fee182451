/*
 * Builds CalendarViewModel through its factory with the application's event and holiday
 * repositories and seeds events around one fixed day. It then sets the planner, timetable,
 * lessons, selected date and month, and polls dayState and monthEvents until they hold the
 * expected content. Empty observers are attached before the setters so both LiveData are active
 * and recompute as inputs arrive. Marking done is checked against the stored event.
 */
package app.planner

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The month calendar's state, as its screen builds it: the tapped day lists its open
 * events and its lessons, the month grid has the events of the month and its neighbours, and an
 * item is marked done from the day list.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarViewModelTest {
    /**
     * A fixed date keeps the month windows stable: h2 falls one month later and h3 two months
     * later.
     */
    private val day = LocalDate.of(2024, 9, 2)
    private val planner = Planner("p1", "School", null)

    /**
     * Up to 200 rounds of idling the main looper and sleeping 10 ms. Callers use takeIf to turn
     * "not ready yet" into null, so only a finished state is returned.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun dayListsOpenEventsAndLessonsAndMonthHasNeighbouringMonths() = runBlocking<Unit> {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val homework = ClassEvent("h1", planner, null, "Read chapter 3", day, null, false, null, null, null, null, null)
        app.plannerRepository.createPlanner(planner)
        app.eventRepository.insertEvent(homework)
        // The true argument makes this exam archived, so it is expected in neither list.
        app.eventRepository.insertEvent(Exam("e1", planner, null, "Old test", day, null, 45, Exam.Category.WRITTEN, true, null, null, null, null, null))
        app.eventRepository.insertEvent(ClassEvent("h2", planner, null, "Essay", day.plusMonths(1), null, false, null, null, null, null, null))
        // Two months ahead, outside the selected month and its neighbours, so monthEvents must
        // leave it out.
        app.eventRepository.insertEvent(ClassEvent("h3", planner, null, "Poster", day.plusMonths(2), null, false, null, null, null, null, null))
        // The timetable's range, September 2024 to June 2025, contains day, so the lesson
        // occurrence below falls inside it.
        val timetable = Timetable("tt1", planner, "Week A", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
            LocalDate.of(2024, 9, 1), LocalDate.of(2025, 6, 30), 1, day, 1, emptyMap(), 0, day, emptyList())
        // The lesson's single occurrence is dated on day, which is why it is expected in the day's
        // lessons.
        val lesson = Lesson("l1", timetable, null, "History", null, "B12", null,
            listOf(LessonOccurrence("o1", "l1", day, 0, 1, 480, 525, null, null, false, null)), null, null)

        val calendar = CalendarViewModelFactory(app, app.eventRepository, app.holidayRepository).create(CalendarViewModel::class.java)
        // Without an observer these LiveData stay inactive and the awaits below would only see
        // null.
        calendar.dayState.observeForever { }
        calendar.monthEvents.observeForever { }
        calendar.setPlanner(planner)
        calendar.setTimetable(timetable)
        calendar.setLessons(listOf(lesson))
        calendar.setSelectedDate(day)
        calendar.setMonth(day)

        // The archived exam is left out of the day and of the month.
        val dayState = await { calendar.dayState.value?.takeIf { it.events?.isNotEmpty() == true && it.lessons?.isNotEmpty() == true } }
        assertEquals(listOf("h1"), dayState.events!!.map { it.id })
        assertEquals(listOf("History"), dayState.lessons!!.map { it.lesson.title })
        // Two items: h1 in the selected month and h2 in the next; h3 and the archived e1 are left
        // out.
        assertEquals(setOf("h1", "h2"), await { calendar.monthEvents.value?.takeIf { it.size == 2 } }.map { it.id }.toSet())

        assertTrue(calendar.markDone(homework))
        // findEvent reads the stored copy directly; it is polled until completedOn becomes
        // non-null.
        assertNotNull(await { (app.eventRepository.findEvent("p1", "h1") as ClassEvent?)?.completedOn })
    }
}
