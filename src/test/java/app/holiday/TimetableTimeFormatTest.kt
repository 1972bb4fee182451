/*
 * Tests the static timetable calculations: which week of a rotation a date falls in, which day of
 * a shift cycle it is, how lesson times are labelled, and which lessons take place on a date.
 * Holidays affect both rotations. A holiday with its push flag set that covers a full school week,
 * or a school day in the shift count, moves the count. Other holidays only blank out their own
 * days. Every date is an offset in days from one fixed Monday, so steps of 7 days move whole
 * weeks.
 */
package app.holiday

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonInstanceException
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimetableTimeFormatTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The pivot and start date for every case; an offset from 0 to 4 days from it gives Monday to
     * Friday.
     */
    private val monday = LocalDate.of(2024, 9, 2)

    /**
     * Builds a holiday with no planner; push decides whether it moves the rotation.
     */
    private fun holiday(start: LocalDate, end: LocalDate, push: Boolean) =
        Holiday("h", null, "Break", start, end, push)

    @Test
    fun weekRotationCountsWeeksFromThePivotBothWays() {
        // Two-week rotation, the pivot week is week B (index 1)
        val index = { date: LocalDate -> TimetableTimeFormat.getIndexOfWeek(date, monday, 1, 2, DayOfWeek.MONDAY, listOf()) }
        // Four days on is still the pivot week, so it keeps index 1; seven days on is the next
        // week, where 1 + 1 wraps to 0 in a two-week rotation, and fourteen days on returns to 1.
        assertEquals(1, index(monday.plusDays(4)))
        assertEquals(0, index(monday.plusDays(7)))
        assertEquals(1, index(monday.plusDays(14)))
        // The Sunday before belongs to the previous week because weeks start on Monday, so the
        // count runs backwards to index 0.
        assertEquals(0, index(monday.minusDays(1)))
        // In a one-week rotation every week has index 0.
        assertEquals(0, TimetableTimeFormat.getIndexOfWeek(monday.plusDays(21), monday, 0, 1, DayOfWeek.MONDAY, listOf()))
    }

    @Test
    fun holidayWeeksPushTheRotationOnlyWhenTheyPushTheSchedule() {
        // The whole school week after the pivot is a holiday
        val week2 = monday.plusDays(7)
        val pushing = listOf(holiday(week2, week2.plusDays(4), true))
        val keeping = listOf(holiday(week2, week2.plusDays(4), false))
        // The pushing holiday week isn't counted, so two weeks after the pivot is only one counted
        // week on, giving index 1 instead of 0.
        assertEquals(1, TimetableTimeFormat.getIndexOfWeek(monday.plusDays(14), monday, 0, 2, DayOfWeek.MONDAY, pushing))
        // The same holiday without push is counted as a normal week, so two weeks on from index 0
        // is back at 0.
        assertEquals(0, TimetableTimeFormat.getIndexOfWeek(monday.plusDays(14), monday, 0, 2, DayOfWeek.MONDAY, keeping))
        // The pushed week itself has no index
        assertEquals(-1, TimetableTimeFormat.getIndexOfWeek(week2.plusDays(2), monday, 0, 2, DayOfWeek.MONDAY, pushing))
        // A holiday of three days doesn't push the week
        val short = listOf(holiday(week2, week2.plusDays(2), true))
        // A Monday-to-Wednesday holiday leaves the count as if there were none, index 0, even with
        // push set, while the full Monday-to-Friday one above moves it.
        assertEquals(0, TimetableTimeFormat.getIndexOfWeek(monday.plusDays(14), monday, 0, 2, DayOfWeek.MONDAY, short))
    }

    @Test
    fun shiftDaysCountOnlySchoolDaysAndSkipPushingHolidays() {
        // Days 1 to 5 are taken as Monday to Friday. Counting school days from the start Monday,
        // day n gets n mod 3, so Thursday is day 3 with index 0 and the next Monday is day 5 with
        // index 2.
        val weekdays = listOf(1, 2, 3, 4, 5)
        // Monday 0, Tuesday 1, Wednesday 2, Thursday 0 in a three-day shift
        assertEquals(0, TimetableTimeFormat.getShiftIndexOfDay(monday.plusDays(3), weekdays, monday, 3, listOf()))
        // The weekend is not counted: next Monday is the 5th school day
        assertEquals(2, TimetableTimeFormat.getShiftIndexOfDay(monday.plusDays(7), weekdays, monday, 3, listOf()))
        // Saturday isn't in the weekday list, so it has no shift index and returns -1.
        assertEquals(-1, TimetableTimeFormat.getShiftIndexOfDay(monday.plusDays(5), weekdays, monday, 3, listOf()))
        // Tuesday off with a pushing holiday: Wednesday takes Tuesday's shift
        val off = listOf(holiday(monday.plusDays(1), monday.plusDays(1), true))
        // The pushing Tuesday is left out of the count, so Wednesday is only the second school day
        // and takes index 1. The next assertion counts backwards: the Friday before the start is
        // school day -1, which wraps to index 2.
        assertEquals(1, TimetableTimeFormat.getShiftIndexOfDay(monday.plusDays(2), weekdays, monday, 3, off))
        // Before the start day the cycle runs backwards: Friday before is index 2
        assertEquals(2, TimetableTimeFormat.getShiftIndexOfDay(monday.minusDays(3), weekdays, monday, 3, listOf()))
    }

    @Test
    fun periodsAndHoursAreFormattedByTheTimetableTimeFormat() {
        // Formatting is pinned to English so that the expected ordinals and AM/PM strings hold.
        val en = Locale.ENGLISH
        assertEquals("3rd period", TimetableTimeFormat.formatTimeRange(context, null, null, 3, 3, Timetable.TimeFormat.PERIOD, en))
        // Different start and end periods give a range, and a null end period shows the start
        // period alone.
        assertEquals("1st - 2nd period", TimetableTimeFormat.formatTimeRange(context, null, null, 1, 2, Timetable.TimeFormat.PERIOD, en))
        assertEquals("11th period", TimetableTimeFormat.formatTimeRange(context, null, null, 11, null, Timetable.TimeFormat.PERIOD, en))
        // Period format with no period numbers gives null, even when minute times are present.
        assertEquals(null, TimetableTimeFormat.formatTimeRange(context, 510, 570, null, null, Timetable.TimeFormat.PERIOD, en))
        // Times are minutes after midnight, so 510 is 8:30 and 570 is 9:30; in hour format the
        // period numbers don't appear.
        assertEquals("8:30 AM - 9:30 AM", TimetableTimeFormat.formatTimeRange(context, 510, 570, 1, 1, Timetable.TimeFormat.HOUR, en))
        // weekLabel shows the zero-based index 1 as "Week 2".
        assertEquals("Week 2", TimetableTimeFormat.weekLabel(context, 1, 2))
    }

    @Test
    fun lessonsOfADayFollowTheRotationAndTheirExceptions() {
        // A two-week rotation pivoted at index 0 on the fixed Monday, with times shown in hours.
        val timetable = Timetable("t", null, "Main", 0, Timetable.TimeFormat.HOUR, 8, null, Timetable.Scheduling.WEEKLY,
            null, null, 2, monday, 0, mapOf(), 0, monday, listOf())
        // Maths meets in week A starting at 510 (8:30); its instance two weeks on carries an
        // exception.
        val weekA = LessonOccurrence("a", "l1", monday, 0, -1, 510, 570, null, null, true, null,
            mapOf(monday.plusDays(14) to LessonInstanceException(false, true, monday.plusDays(14), null, null, null, null, null)))
        // Art meets in week B starting at 480 (8:00); its instance in the first week B moves to
        // the next day, from 600 to 660, that is 10:00 to 11:00.
        val weekB = LessonOccurrence("b", "l2", monday, 1, -1, 480, 540, null, null, true, null,
            mapOf(monday.plusDays(7) to LessonInstanceException(true, false, monday.plusDays(7), monday.plusDays(8), 600, 660, null, null)))
        val lessons = listOf(
            Lesson("l1", timetable, null, "Maths", null, null, null, listOf(weekA), null, null),
            Lesson("l2", timetable, null, "Art", null, null, null, listOf(weekB), null, null)
        )
        // Maps each lesson instance on the date to its title and its start time in minutes, so
        // results compare compactly.
        val on = { date: LocalDate -> TimetableTimeFormat.lessonsOn(lessons, date, timetable, listOf(), DayOfWeek.MONDAY).map { it.lesson.title to it.startTime } }
        // The first Monday is in week A, so only Maths appears, at its own start time.
        assertEquals(listOf("Maths" to 510L), on(monday))
        // Week B: Art is moved from Monday to Tuesday at 10:00
        assertEquals(listOf<Pair<String?, Long?>>(), on(monday.plusDays(7)))
        // The moved Art instance shows on Tuesday at its new start time, 600.
        assertEquals(listOf("Art" to 600L), on(monday.plusDays(8)))
        // Week A again, but this Maths lesson is cancelled
        assertEquals(listOf<Pair<String?, Long?>>(), on(monday.plusDays(14)))
        // No lessons during a holiday
        val free = listOf(holiday(monday.plusDays(21), monday.plusDays(21), false))
        // The holiday covers only the Monday three weeks on. The following Monday, a week-A day,
        // still has its Maths lesson, while the holiday Monday has no lessons at all.
        assertEquals(1, TimetableTimeFormat.lessonsOn(lessons, monday.plusDays(28), timetable, free, DayOfWeek.MONDAY).size)
        assertEquals(0, TimetableTimeFormat.lessonsOn(lessons, monday.plusDays(21), timetable, free, DayOfWeek.MONDAY).size)
    }
}
