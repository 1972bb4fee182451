package share

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.daytime.EventActionSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Share from an item's action sheet (job 6): the share sheet receives the item as plain text.
 */
@RunWith(RobolectricTestRunner::class)
class ShareEventTest {

    @Test
    fun sharingAHomeworkSendsItsText() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val planner = Planner("p1", "School", LocalDateTime.of(2024, 9, 1, 8, 0))
        val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)
        val homework = ClassEvent("h1", planner, maths, "Exercises p. 12", LocalDate.of(2025, 3, 4), null,
            false, "Bring the book", null, null, null, null)
        val sheet = EventActionSheet().apply {
            setEvent(homework)
            // As the agenda and the calendar handle SHARE.
            setListener { event, action ->
                if (action == EventActionSheet.EventAction.SHARE) ShareHelper.share(listOf(event), activity)
            }
        }
        sheet.show(activity.supportFragmentManager, "actions")
        shadowOf(Looper.getMainLooper()).idle()

        sheet.requireView().findViewById<View>(R.id.event_action_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals("Homework: Exercises p. 12\nMaths\nMarch 4, 2025\nBring the book",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
