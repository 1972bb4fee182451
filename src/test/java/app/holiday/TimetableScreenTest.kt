/*
 * Stores a weekly period-based timetable with a Maths lesson in period 1 and a History lesson in
 * period 3, hosts TimetableFragment in a bare activity, and checks what the week grid and the day
 * list lay out. Views fill in asynchronously, so every check goes through waitFor, which polls a
 * reader until it returns a non-null value. shownSubjects is that reader for the grid and returns
 * null until both lesson tiles exist. The second test checks that the grid is built again after a
 * back-stack round trip destroys and recreates the fragment's view.
 */
package app.holiday

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.planner.PlannerViewModelFactory4
import app.planner.SettingsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableLayout
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** TIMETABLE: the week grid and the day list show the lessons of two subjects; weeks switch. */
@RunWith(RobolectricTestRunner::class)
class TimetableScreenTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)
    private val today = LocalDate.now()
    /**
     * Monday of the current week, or today if today is a Monday; e.g. a Wednesday the 10th gives
     * Monday the 8th.
     */
    private val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    /**
     * Period-based weekly timetable whose reference dates are that Monday.
     */
    private val timetable = Timetable("tt1", planner, "Main", 0, Timetable.TimeFormat.PERIOD, 6, null, Timetable.Scheduling.WEEKLY,
        null, null, 1, monday, 0, mapOf(), 0, monday, listOf())

    /**
     * Each lesson gets one occurrence dated today whose start and end period are both the given
     * period, with an occurrence id of "o" plus the lesson id.
     */
    private fun lesson(id: String, subject: Subject, period: Int) = Lesson(id, timetable, subject, null, null, "B12", null,
        listOf(LessonOccurrence("o$id", id, today, 0, -1, null, null, period, period, true, null)), null, null)

    @Before
    fun storeLessons() = runBlocking {
        // Weeks start on Monday (the locale's first day otherwise)
        app.getSharedPreferences("MainActivity", 0).edit().putInt("calendar_start_of_week", 1).commit()
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.timetableRepository.insertTimetable(timetable)
        app.timetableRepository.setSelectedTimetableId(timetable.id)
        // These hex literals exceed Int.MAX_VALUE and so are Longs; toInt keeps the same 32 bits
        // as a negative Int.
        val maths = Subject("s1", planner, null, null, null, "Maths", 0xff0000ff.toInt(), null, null, null)
        val history = Subject("s2", planner, null, null, null, "History", 0xff00ff00.toInt(), null, null, null)
        app.subjectRepository.saveSubject(maths)
        app.subjectRepository.saveSubject(history)
        app.lessonRepository.insertLesson(lesson("l1", maths, 1))
        app.lessonRepository.insertLesson(lesson("l2", history, 3))
        // Unit makes runBlocking, and so this method, return Unit, as JUnit requires.
        Unit
    }

    /**
     * Forty passes over the main looper's queued tasks, with short sleeps so other threads can
     * post back.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Reads before idling, so a value already shown returns at once; otherwise it makes up to 300
     * reads with an idle between each, then fails with "not shown".
     */
    private fun <T> waitFor(read: () -> T?): T {
        repeat(300) { read()?.let { return it }; idle() }
        throw AssertionError("not shown")
    }

    /** The subjects of the week grid the pager shows, once both lessons are laid out. */
    private fun shownSubjects(pager: ViewPager2): List<String>? {
        // A ViewPager2's first child is its internal RecyclerView; the holder for the current page
        // is null until that page is bound, and this then returns null.
        val grid = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.itemView?.findViewById<TimetableLayout>(R.id.timetable_layout) ?: return null
        // An exact 1032 px width and an unbounded height let the grid lay out every tile, not only
        // those that fit a screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1032, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        grid.layout(0, 0, grid.measuredWidth, grid.measuredHeight)
        // Each lesson tile is a LinearLayout whose first line is the subject
        return (0 until grid.childCount).map { grid.getChildAt(it) }.filterIsInstance<LinearLayout>()
            .map { (it.getChildAt(0) as TextView).text.toString() }.takeIf { it.size == 2 }
    }

    @Test
    fun weekAndDayShowTheLessonsAndWeeksSwitch() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TimetableFragment::class.java, null).commitNow()
        idle()

        // Week view (the default): this week's grid holds both lessons
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        // Sorted because tile order follows the grid's child order, not the subject names.
        assertEquals(listOf("History", "Maths"), waitFor { shownSubjects(pager) }.sorted())

        // Next week: the header shows the next Monday and the weekly lessons again
        pager.setCurrentItem(pager.currentItem + 1, false)
        val header = waitFor {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                ?.itemView?.findViewById<TextView>(R.id.dayOfMonth1)?.text?.toString()
        }
        // The first day header of the next page shows the next Monday's day of month; e.g. a
        // Monday the 8th this week expects "15".
        assertEquals(monday.plusWeeks(1).dayOfMonth.toString(), header)
        assertEquals(listOf("History", "Maths"), waitFor { shownSubjects(pager) }.sorted())

        // Day view: today's list holds both lessons, in time order
        val settings = ViewModelProvider(activity, PlannerViewModelFactory4(app, app.plannerRepository,
            app.timetableRepository, app.collaborativeTimetableRepository))[SettingsViewModel::class.java]
        settings.setMode(SettingsViewModel.ViewMode.DAY)
        val titles = waitFor {
            activity.findViewById<RecyclerView>(R.id.recycler)?.let { list ->
                list.measure(0, 0); list.layout(0, 0, 1080, 2000)
                (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
                    list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
                }.takeIf { it.size == 2 }
            }
        }
        // Time order puts Maths (period 1) before History (period 3).
        assertEquals(listOf("Maths", "History"), titles)
    }

    @Test
    fun weekGridShowsAgainAfterComingBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TimetableFragment::class.java, null).commitNow()
        idle()
        // Another screen on top destroys the week view; back recreates it
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        idle()
        // Popping restores TimetableFragment, which must build its grid again from the stored
        // lessons.
        activity.supportFragmentManager.popBackStack()
        idle()

        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        assertEquals(listOf("History", "Maths"), waitFor { shownSubjects(pager) }.sorted())
    }
}
