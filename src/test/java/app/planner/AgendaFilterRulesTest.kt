/*
 * Checks the agenda's pure rules with no Android runtime. It tests which dates each date filter
 * accepts relative to today, and which events filterEvents and eventsOfDay keep under the
 * ViewState visibility flags. Today is fixed near the end of a month, so the month filters are
 * tested at a month boundary.
 */
package app.planner

import app.planner.AgendaViewModel.AgendaFilter
import app.planner.AgendaViewModel.ViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The date and visibility rules the agenda's list and filter rest on.
 */
class AgendaFilterRulesTest {
    private val today = LocalDate.of(2025, 1, 30)
    private val planner = Planner("p1", "School", LocalDateTime.of(2024, 9, 1, 8, 0))

    /**
     * Builds homework on the given date; done gives it a completion time, archived sets its
     * archived flag, and the title equals the id so expected lists stay readable.
     */
    private fun homework(id: String, date: LocalDate, done: Boolean = false, archived: Boolean = false) =
        ClassEvent(id, planner, null, id, date, if (done) LocalDateTime.of(2025, 1, 1, 9, 0) else null,
            archived, null, null, null, null, null)

    @Test
    fun dateFiltersCoverTheirRangeAroundToday() {
        assertTrue(AgendaFilter.YESTERDAY.includes(today.minusDays(1), today))
        assertFalse(AgendaFilter.TODAY.includes(today.plusDays(1), today))
        // Tomorrow here is the last day of today's month.
        assertTrue(AgendaFilter.TOMORROW.includes(LocalDate.of(2025, 1, 31), today))
        // The next-seven-days window runs from today through today plus six days.
        assertTrue(AgendaFilter.NEXT_7_DAYS.includes(today.plusDays(6), today))
        assertFalse(AgendaFilter.NEXT_7_DAYS.includes(today.plusDays(7), today))
        assertFalse(AgendaFilter.NEXT_7_DAYS.includes(today.minusDays(1), today))
        // This month covers the whole calendar month of today, from its first day, not only the
        // days from today onwards.
        assertTrue(AgendaFilter.THIS_MONTH.includes(LocalDate.of(2025, 1, 1), today))
        assertFalse(AgendaFilter.THIS_MONTH.includes(LocalDate.of(2025, 2, 1), today))
        assertTrue(AgendaFilter.NEXT_MONTH.includes(LocalDate.of(2025, 2, 28), today))
        // On the last day of a year, next month is January of the following year, so the filter
        // crosses the year boundary.
        assertTrue(AgendaFilter.NEXT_MONTH.includes(LocalDate.of(2026, 1, 5), LocalDate.of(2025, 12, 31)))
        assertTrue(AgendaFilter.ALL.includes(LocalDate.of(1999, 1, 1), today))
    }

    @Test
    fun completedAndArchivedItemsShowOnlyWhenAskedFor() {
        val open = homework("open", today)
        val done = homework("done", today, done = true)
        val archived = homework("archived", today, archived = true)
        val later = homework("later", today.plusDays(2))
        val events = listOf(open, done, archived, later)

        // The default ViewState hides both done and archived items, leaving the open item today
        // and the later one.
        assertEquals(listOf(open, later), AgendaViewModel.filterEvents(events, ViewState()))
        // Showing completed items does not also show archived ones.
        assertEquals(listOf(open, done, later),
            AgendaViewModel.filterEvents(events, ViewState(completedVisible = true)))
        // eventsOfDay keeps only items on the given date, so the later item drops out even with
        // both flags on.
        assertEquals(listOf(open, done, archived),
            AgendaViewModel.eventsOfDay(events, today, ViewState(completedVisible = true, archivedVisible = true)))
    }
}
