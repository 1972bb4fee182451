/*
 * Places the agenda widget, taps its plus icon and follows the activities started from there.
 * First comes the AgendaWidgetAddActivity chooser, built from the very intent the widget started.
 * Its homework button then starts the CommitActivity form with entity_type 4, and the chooser
 * finishes.
 */
package zalbevik.android.gradehelper.widgets

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.drawn
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil
import zalbevik.android.gradehelper.widgets.WidgetTestData.place
import zalbevik.android.gradehelper.widgets.WidgetTestData.tap
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetAddActivity
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetProvider

/** The agenda widget's "+" opens the chooser, and each choice opens the form of its kind. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TextCanvas::class])
class AgendaWidgetAddTest {
    @Test
    fun plusOpensTheChooserAndHomeworkOpensTheHomeworkForm() {
        // Stores the shared data before placing the widget, so it has content to draw.
        WidgetTestData.store()
        val id = place(AgendaWidgetProvider::class.java, AgendaWidget::class.java)
        // Waits on the drawn texts so the widget has been drawn before the tap.
        drawn(id) { "Read chapter 3" in it }
        tap(id, R.drawable.ic_plus_circle)
        // The chooser can be started only after more looper work, so this first read may be null
        // and idleUntil keeps polling until one is seen.
        var chooser = shadowOf(app).nextStartedActivity
        idleUntil { chooser = chooser ?: shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(AgendaWidgetAddActivity::class.java.name, chooser.component?.className)

        // Builds the chooser from the intent the widget started, so it gets the extras put there.
        val activity = Robolectric.buildActivity(AgendaWidgetAddActivity::class.java, chooser).setup().get()
        activity.findViewById<Button>(R.id.btHomework).performClick()
        val form = shadowOf(activity).nextStartedActivity
        assertEquals("zalbevik.android.gradehelper.CommitActivity", form.component?.className)
        // The default 0 makes a missing extra fail; the homework form is expected with type 4.
        assertEquals(4, form.getIntExtra("entity_type", 0))
        assertEquals(true, activity.isFinishing)
    }
}
