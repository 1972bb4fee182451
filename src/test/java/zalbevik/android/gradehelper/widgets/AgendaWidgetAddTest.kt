package zalbevik.android.gradehelper.widgets

import android.app.Application
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.widgets.shared.openAgendaWidgetAdd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetAddActivity

/** The agenda widget's "+" opens the chooser, and each choice opens the form of its kind. */
@RunWith(RobolectricTestRunner::class)
class AgendaWidgetAddTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun plusOpensTheChooserAndExamOpensTheExamForm() {
        openAgendaWidgetAdd(app)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(AgendaWidgetAddActivity::class.java.name, chooser.component?.className)

        val activity = Robolectric.buildActivity(AgendaWidgetAddActivity::class.java, chooser).setup().get()
        activity.findViewById<Button>(R.id.btExam).performClick()
        val form = shadowOf(activity).nextStartedActivity
        assertEquals("zalbevik.android.gradehelper.CommitActivity", form.component?.className)
        assertEquals(5, form.getIntExtra("entity_type", 0))
        assertEquals(true, activity.isFinishing)
    }
}
