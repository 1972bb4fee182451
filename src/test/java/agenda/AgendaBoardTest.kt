/*
 * Each test seeds a planner with one homework item and one exam due today and marks first setup as
 * done, so MainActivity opens straight on the agenda. It also stores the wanted layout in the
 * "agenda" preferences and then launches the activity under Robolectric. Views are driven by
 * idling the main looper and forcing a fixed measure and layout. After that, text is read from the
 * view tree, or the activity's AgendaViewModel is asked for its selected date.
 */
package agenda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.holiday.TimetableTimeFormat
import app.planner.AgendaViewModel
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * Browsing the agenda from MainActivity's AGENDA: in the board layout the first page lists
 * today's homework and exam, and in the default layout a tap on a day of the week pager selects it.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaBoardTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val today = LocalDate.now()
    /**
     * Both tests use this planner id, and start selects it so the seeded events belong to the
     * shown planner.
     */
    private val planner = Planner("p1", "School", null)

    private fun start(mode: AgendaViewModel.ViewMode): MainActivity {
        // runBlocking stores the planner and events before the activity starts and reads them.
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(Exam("e1", planner, null, "Algebra test", today, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
        }
        // commit writes synchronously, so the preferences hold before buildActivity runs.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        // The layout the display options sheet stores.
        app.getSharedPreferences("agenda", 0).edit().putString("view_mode", mode.name).commit()
        // setup drives the activity through create, start and resume, so the agenda is already
        // built when the test looks up its views.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Collects text depth-first, in child order, from every TextView under the view; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each of ten rounds advances the looper clock 400 ms and lays the view out at 1080 by 1920
     * px, so pagers filled by posted work get sized and bound. The short sleep gives other threads
     * time to post their results before the next round.
     */
    private fun settle(root: View) {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20)
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
    }

    @Test
    fun boardPageListsTheDaysHomeworkAndExam() {
        val activity = start(AgendaViewModel.ViewMode.BOARD)
        val board = activity.findViewById<View>(R.id.boardPager)
        settle(board)

        assertEquals(View.VISIBLE, board.visibility)
        val shown = texts(board)
        // The label is read from resources, so the check holds in any locale.
        assertTrue(shown.toString(), shown.any { it.contains(activity.getString(R.string.label_today)) })
        assertTrue(shown.toString(), "Read chapter 3" in shown && "Algebra test" in shown)
    }

    @Test
    fun tappingADayOfTheWeekPagerSelectsIt() {
        val activity = start(AgendaViewModel.ViewMode.UPCOMING)
        val week = activity.findViewById<View>(R.id.weeksPager)
        settle(week)

        // The first day of the shown week: today, or the latest earlier day matching the app's
        // first day of the week.
        val start = today.with(TemporalAdjusters.previousOrSame(TimetableTimeFormat.firstDayOfWeek(activity)))
        // Days before today take no tap; tomorrow is tapped unless today ends the week.
        val day = if (ChronoUnit.DAYS.between(start, today) < 6) today.plusDays(1) else today
        val ids = listOf(R.id.dayOfMonth1, R.id.dayOfMonth2, R.id.dayOfMonth3, R.id.dayOfMonth4, R.id.dayOfMonth5, R.id.dayOfMonth6, R.id.dayOfMonth7)
        // For example, with Monday first and today a Wednesday, start is Monday, the gap of 2 is
        // below 6, day is Thursday, and the index 3 picks dayOfMonth4.
        val cell = week.findViewById<TextView>(ids[ChronoUnit.DAYS.between(start, day).toInt()])
        // Confirms the chosen cell really shows that day's number before tapping it.
        assertEquals(day.dayOfMonth.toString(), cell.text.toString())
        cell.performClick()
        settle(week)

        // ViewModelProvider on the activity returns the same AgendaViewModel the pager updates.
        assertEquals(day, ViewModelProvider(activity)[AgendaViewModel::class.java].selectedDate.value)
    }
}
