/*
 * Seeds a planner, a subject and one homework into the application's repositories, marks first
 * setup as done, makes AGENDA the start screen, and then launches MainActivity under Robolectric.
 * The test walks the agenda list: it expands the group holding the homework, opens the item's
 * action sheet with its btn_other button, taps share, and reads the chooser intent the activity
 * started. The local helpers rows and row lay out the RecyclerView again on every call so that its
 * children exist, and they keep idling because the events load in the background. The assertions
 * check that the chooser wraps a plain-text send whose lines hold the kind with the title, the
 * subject, the date and the note.
 */
package share

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.daytime.EventActionSheet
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
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Share from an item's action sheet on MainActivity's AGENDA: the share sheet receives the
 * item as plain text.
 */
@RunWith(RobolectricTestRunner::class)
class ShareEventTest {

    /**
     * Advances the main looper ten times by 400 ms of looper time, with a 20 ms real sleep between
     * passes, so work running on other threads can post its results before the next pass runs
     * them.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    @Test
    fun sharingAHomeworkSendsItsText() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val planner = Planner("p1", "School", LocalDateTime.of(2024, 9, 1, 8, 0))
        val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)
        val homework = ClassEvent("h1", planner, maths, "Exercises p. 12", LocalDate.of(2025, 3, 4), null,
            false, "Bring the book", null, null, null, null)
        // The repository calls suspend, so runBlocking waits for all four writes to finish before
        // MainActivity is built and first reads them.
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.subjectRepository.saveSubject(maths)
            app.eventRepository.insertEvent(homework)
        }
        // commit() writes synchronously rather than in the background, so these keys are already
        // stored when MainActivity reads them during setup().
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        // setup() drives the activity through create, start and resume and makes it visible before
        // the test touches its views.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // Measuring at an exact 1080 by 1920 and then laying out forces the RecyclerView to bind
        // the rows that fit, so childCount matches the current data; rows beyond that height are
        // never returned.
        fun rows(): List<View> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        // The list fills once the planner's events arrive from the background
        fun row(match: (View) -> Boolean): View {
            // Tries up to 50 times, idling between tries (each idle is ten 400 ms looper steps);
            // if the row never appears, the final first(match) throws NoSuchElementException and
            // the test fails.
            repeat(50) { rows().firstOrNull(match)?.let { return it }; idle() }
            return rows().first(match)
        }
        // On MainActivity's AGENDA the homework is overdue: open that group, then the item's action sheet.
        row { it.findViewById<View>(R.id.control) != null }.performClick()
        idle()
        // The homework row is found by its title text, and its btn_other button opens the
        // EventActionSheet.
        row { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Exercises p. 12" }
            .findViewById<View>(R.id.btn_other).performClick()
        idle()
        // The sheet is looked up by its class's simple name used as the tag; the cast throws if no
        // fragment or a different fragment holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(EventActionSheet::class.simpleName) as EventActionSheet
        sheet.requireView().findViewById<View>(R.id.event_action_share).performClick()
        idle()

        // nextStartedActivity takes the latest recorded start from the shadow's queue; share
        // starts a chooser that carries the real send intent in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // Expected: the "Homework: " prefix with the title, then the subject name "Maths", then
        // LocalDate 2025-03-04 written as "March 4, 2025", then the note, separated by single
        // newlines.
        assertEquals("Homework: Exercises p. 12\nMaths\nMarch 4, 2025\nBring the book",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
