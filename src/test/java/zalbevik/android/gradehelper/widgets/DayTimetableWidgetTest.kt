/*
 * Checks that the day-timetable widget lists today's two stored lessons in time order. Data is
 * stored before the test, and the TimetableCalteVex widget is placed for TimetableWidgetProvider
 * as the launcher would place it. The day package's UpdateInfoAction is then run as a click would
 * run it, and the drawn texts are polled until Physics appears.
 */
package zalbevik.android.gradehelper.widgets

import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.ActionCallback
import app.widgets.combo.TimetableComboWidget
import kotlinx.coroutines.runBlocking
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.agenda.AgendaInfoReloadOnceAction
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfoReloadOnceAction
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zalbevik.android.gradehelper.widgets.WidgetTestData.place
import zalbevik.android.gradehelper.widgets.WidgetTestData.drawn
import zalbevik.android.gradehelper.widgets.WidgetTestData.today
import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo
import zalbevik.android.gradehelper.widgets.agenda.AgendaInfoStore
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfoStore
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidget
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekWidgetProvider
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetProvider
import zalbevik.android.gradehelper.widgets.combo.TimetableComboReceiver
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex
import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo
import zalbevik.android.gradehelper.widgets.day.TimetableDayInfoStore
import zalbevik.android.gradehelper.widgets.timetable.TimetableWidgetProvider
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfoStorage
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassReceiver
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget

/** The day-timetable widget draws today's lessons of both subjects once its refresh work ran. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TextCanvas::class])
class DayTimetableWidgetTest {
    /**
     * Stores the planner, both subjects, the weekly timetable and one lesson of each subject
     * starting soon after now, and waits until they read back locally.
     */
    @Before
    fun store() = WidgetTestData.store()

    /** Taps the widget's refresh, as Glance runs a click's callback. */
    private fun ActionCallback.tap(id: GlanceId) = runBlocking { onAction(app, id, actionParametersOf()) }

    @Test
    fun dayTimetableWidgetDrawsTodaysLessonsOfBothSubjects() {
        // The provider and the Glance class must belong together: place broadcasts to the
        // provider's component but looks up ids by the widget class, so a mismatch polls 1000
        // rounds and then throws.
        val id = place(TimetableWidgetProvider::class.java, TimetableCalteVex::class.java)
        // Fully qualified because the day, upcoming and combo packages each have an
        // UpdateInfoAction; this is the day widget's.
        zalbevik.android.gradehelper.widgets.day.UpdateInfoAction().tap(id)
        val texts = drawn(id) { "Physics" in it }
        // Maths starts 20 minutes after now and Physics 35, so Maths comes first; near midnight
        // soon caps both starts at minute 1400, e.g. at 23:30 (minute 1410) both start at 1400 and
        // neither starts earlier.
        assertEquals(listOf("Maths", "Physics"), texts.filter { it == "Maths" || it == "Physics" })
    }
}
