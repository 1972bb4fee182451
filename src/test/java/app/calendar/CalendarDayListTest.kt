/*
 * Seeds a planner with two events, a weekly timetable with one lesson occurrence and, optionally,
 * a holiday, all on one fixed day. It then starts MainActivity on the calendar, taps that day's
 * tile and reads the titles the day list lays out. listOfTappedDay runs these steps in a fixed
 * order: repositories first inside runBlocking, then preferences, then the activity, then the tap
 * and a forced layout. The two tests differ only in the holiday flag and the expected titles. idle
 * pumps the main looper between steps so that asynchronous loads finish before any view is read.
 */
package app.calendar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.attendance.LessonOccurrenceRepository
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate

/**
 * The list under MainActivity's month calendar: tapping a day lists its events, then its
 * lessons, each group under a header; a holiday over the day drops its lessons.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarDayListTest {
    /**
     * The application under Robolectric; the seeding writes to its repositories and the activity
     * reads from them.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)
    private val today = LocalDate.now()
    /**
     * The 15th of the current month, or the 16th when today is the 15th, so the tapped tile is
     * never today's and is always on the current month's page; e.g. today the 15th gives the 16th,
     * today the 3rd gives the 15th.
     */
    private val day = today.withDayOfMonth(if (today.dayOfMonth == 15) 16 else 15)

    /**
     * Ten rounds that each advance the main looper clock by 400 ms, running anything posted or
     * delayed in that window, with a short real sleep so other threads can post back; 4 s of
     * looper time in all.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    @Test
    fun tappedDayListsItsEventsThenItsLessonsUnderHeaders() {
        // Expected order: the events header, both events in the order they were stored, the
        // classes header, then the lesson's title.
        val (activity, titles) = listOfTappedDay(holiday = false)
        assertEquals(listOf(activity.getString(R.string.calendar_header_events), "Read chapter 3", "Algebra test",
            activity.getString(R.string.calendar_header_classes), "History"), titles)
    }

    @Test
    fun aHolidayOverTheDayListsNoLessons() {
        val (activity, titles) = listOfTappedDay(holiday = true)
        // Same seed plus a holiday from the day before to the day after; the classes header
        // disappears along with the lesson.
        assertEquals(listOf(activity.getString(R.string.calendar_header_events), "Read chapter 3", "Algebra test"), titles)
    }

    private fun listOfTappedDay(holiday: Boolean): Pair<MainActivity, List<String>> {
        // runBlocking makes every insert complete before the activity is built, so its first load
        // already sees them.
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", day, null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(Exam("e1", planner, null, "Algebra test", day, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
            // Weekly timetable running from a month before to a month after the day, so its date
            // range covers the day.
            val week = Timetable("tt1", planner, "Week A", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
                day.minusMonths(1), day.plusMonths(1), 1, day, 1, emptyMap(), 0, day, emptyList())
            app.timetableRepository.insertTimetable(week)
            app.timetableRepository.setSelectedTimetableId("tt1")
            val lesson = Lesson("l1", week, null, "History", null, "B12", null, null, null, null)
            app.lessonRepository.insertLesson(lesson)
            // The occurrence's weekday is the ISO value of the day (Monday 1 to Sunday 7),
            // matching the tapped date.
            app.lessonOccurrenceRepository.saveOccurrences(listOf(LessonOccurrenceRepository.LessonOccurrenceWithLesson(
                LessonOccurrence("o1", "l1", day, 0, day.dayOfWeek.value, 480, 525, null, null, true, null), lesson)))
            if (holiday) app.holidayRepository.addHoliday(Holiday("hol1", planner, "Break", day.minusDays(1), day.plusDays(1), false))
        }
        // commit() writes synchronously, so these preferences are in place when setup() runs
        // onCreate.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.CALENDAR.id).commit()
        // setup() drives create, start, resume and the first layout; idle then lets the calendar
        // page load.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

        // The day tiles (package-private DayTileView) of the month pages; the tile of [day] is tapped.
        val tiles = mutableListOf<View>()
        // Depth-first walk that stops descending at each tile and matches by simple class name,
        // because the type cannot be referenced here.
        fun collect(v: View) { if (v.javaClass.simpleName == "DayTileView") tiles += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(activity.findViewById(R.id.calendarView))
        // getDate is called reflectively and compared to day by LocalDate equality; first() throws
        // if no tile has that date, and takes the earliest match if several pages show it.
        tiles.first { it.javaClass.getDeclaredMethod("getDate").apply { isAccessible = true }.invoke(it) == day }.performClick()
        idle()

        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // An explicit 1080 x 1920 measure and layout make the RecyclerView bind its rows; only
        // rows that fit that height become children and are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // Headers and items both carry tvTitle, so reading it from every child gives the list in
        // display order.
        return activity to (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString()
        }
    }
}
