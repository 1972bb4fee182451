/*
 * Checks the upcoming-class widget and the combo widget against the same stored lessons, one
 * starting 20 minutes from now and one 35. Each widget is placed through WidgetTestData.place and
 * refreshed by its own package's UpdateInfoAction. Each is then read back with drawn, which polls
 * the host view until a given text appears. The upcoming widget must list Maths before Physics and
 * show the formatted upcoming-class string, and the combo widget must name Maths before Physics.
 */
package zalbevik.android.gradehelper.widgets

import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.ActionCallback
import app.widgets.combo.TimetableComboWidget
import kotlinx.coroutines.runBlocking
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.agenda.AgendaInfoReloadOnceAction
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfoReloadOnceAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The next-class and timetable-plus-agenda widgets draw the classes still ahead today once their refresh work ran. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TextCanvas::class])
class NextClassWidgetTest {
    /**
     * Runs before the test so both lessons and both events are stored and readable before any
     * widget is placed.
     */
    @Before
    fun store() = WidgetTestData.store()

    /** Taps the widget's refresh, as Glance runs a click's callback. */
    private fun ActionCallback.tap(id: GlanceId) = runBlocking { onAction(app, id, actionParametersOf()) }

    @Test
    fun nextClassAndComboWidgetsDrawTheClassesStillAheadToday() {
        val upcoming = place(TimetableUpcomingClassReceiver::class.java, TimetableUpcomingClassWidget::class.java)
        // The upcoming package's own UpdateInfoAction; the day and combo packages have ones of the
        // same name.
        zalbevik.android.gradehelper.widgets.upcoming.UpdateInfoAction().tap(upcoming)
        val texts = drawn(upcoming) { "Physics" in it }
        // take(2) keeps only the first two matches, so later repeats of either name do not affect
        // the check; Maths starts 15 minutes before Physics, so it must come first.
        assertEquals(listOf("Maths", "Physics"), texts.filter { it == "Maths" || it == "Physics" }.take(2))
        // The resource is formatted with 0 and 2, and the result must equal one drawn text
        // exactly, so the resource and the arguments the widget passes must both stay in step with
        // these values.
        assertTrue(app.getString(R.string.widget_timetable_upcoming_class_format, 0, 2) in texts)

        // Both widgets now exist at once, with different ids from place's counter; ids are looked
        // up per Glance class, so single() in place still finds just the combo's.
        val combo = place(TimetableComboReceiver::class.java, TimetableComboWidget::class.java)
        zalbevik.android.gradehelper.widgets.combo.UpdateInfoAction().tap(combo)
        // Waits for Maths because the assertion below looks only at the first subject drawn.
        val comboTexts = drawn(combo) { "Maths" in it }
        // first throws if neither name was drawn, but drawn has already waited for Maths, so the
        // check is only whether Physics was drawn ahead of it.
        assertEquals("Maths", comboTexts.first { it == "Maths" || it == "Physics" })
    }
}
