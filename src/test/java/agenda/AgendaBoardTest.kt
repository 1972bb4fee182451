package agenda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.holiday.TimetableTimeFormat
import app.planner.AgendaViewModel
import app.planner.EventViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
 * Browsing the agenda (job 1), on the pages its screen hosts: a board page lists a day's homework
 * and exam, and a tap on a day of the week pager selects that day.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaBoardTest {
    private val today = LocalDate.now()
    private val planner = Planner("p1", "School", null)

    private fun hostWithAgenda(): Pair<AppCompatActivity, AgendaViewModel> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val app = activity.application as MyApplication
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(Exam("e1", planner, null, "Algebra test", today, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
        }
        // The agenda screen shares this view model with its pages, as its factory builds it.
        val agenda = ViewModelProvider(activity, EventViewModelFactory(app, app.eventRepository))[AgendaViewModel::class.java]
        agenda.setSelectedPlanner(planner)
        return activity to agenda
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun settle(root: View) {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
    }

    @Test
    fun boardPageListsTheDaysHomeworkAndExam() {
        val (activity, _) = hostWithAgenda()
        val page = AgendaFragment2().apply { arguments = bundleOf("position" to 0) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        settle(page.requireView())

        val shown = texts(page.requireView())
        assertTrue(shown.toString(), shown.any { it.contains(activity.getString(R.string.label_today)) })
        assertTrue(shown.toString(), "Read chapter 3" in shown && "Algebra test" in shown)
    }

    @Test
    fun tappingADayOfTheWeekPagerSelectsIt() {
        val (activity, agenda) = hostWithAgenda()
        val week = PlannerDayFragment().apply { arguments = bundleOf("position" to 0) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, week).commitNow()
        settle(week.requireView())

        val start = today.with(TemporalAdjusters.previousOrSame(TimetableTimeFormat.firstDayOfWeek(activity)))
        val index = ChronoUnit.DAYS.between(start, today).toInt()
        val ids = listOf(R.id.dayOfMonth1, R.id.dayOfMonth2, R.id.dayOfMonth3, R.id.dayOfMonth4, R.id.dayOfMonth5, R.id.dayOfMonth6, R.id.dayOfMonth7)
        val cell = week.requireView().findViewById<TextView>(ids[index])
        assertEquals(today.dayOfMonth.toString(), cell.text.toString())
        cell.performClick()

        assertEquals(today, agenda.dateSelectionEvent.value!!.consume())
    }
}
