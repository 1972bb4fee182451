/*
 * Seeds two homework items, one with notes, and one exam, all due today, then opens MainActivity
 * on the agenda. The helpers find an item's row by title after laying the list out tall enough for
 * every row. They can tap the row's clickable ancestor, or open the row's action sheet and tap an
 * action, and idle drains the main looper between steps. The first test checks each action against
 * the repository's stored events. The other two tap a row under phone and wide-window qualifiers
 * to see whether a dialog form or the detail pane shows the item.
 */
package agenda

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.categorypicker.PhoneDialogFragment
import app.daytime.EventActionSheet
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.commit.HomeworkCommitFragment
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate

/**
 * From MainActivity's AGENDA: an item's action sheet opens it for editing, marks it done,
 * archives it, and deletes it once the confirmation is accepted.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaItemActionsTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)
    private val today = LocalDate.now()

    /**
     * Ten rounds of 400 ms looper time with short sleeps, so repository work and the UI updates it
     * posts can settle.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    private fun start(): MainActivity {
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, "Pages 10-12", null, null, null, null))
            app.eventRepository.insertEvent(ClassEvent("h2", planner, null, "Essay", today, null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(Exam("e1", planner, null, "Algebra test", today, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
        }
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /** The item's row in the agenda list. */
    private fun MainActivity.row(title: String): View {
        val list = findViewById<RecyclerView>(R.id.recycler)
        // A 4000 px height lets the RecyclerView bind every seeded row at once, so a row is found
        // by title without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // first throws NoSuchElementException when no bound row has that title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
    }

    /** Taps the item in the agenda list, as a user taps its row. */
    private fun MainActivity.tap(title: String) {
        // Walks up from the title through its parents to the first view with a click listener, so
        // the tap reaches whatever the row registers. It throws if no ancestor has one.
        generateSequence(row(title).findViewById<View>(R.id.title)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** Taps [action] in the action sheet that the item's menu button in the agenda list opens. */
    private fun MainActivity.act(title: String, action: Int) {
        row(title).findViewById<View>(R.id.btn_other).performClick()
        idle()
        // The sheet is found by a tag equal to its class's simple name; the cast fails if no sheet
        // is shown.
        val sheet = supportFragmentManager.findFragmentByTag(EventActionSheet::class.simpleName) as EventActionSheet
        sheet.requireView().findViewById<View>(action).performClick()
        idle()
    }

    /**
     * Keyed by id, so each check reads one item's stored state or its absence.
     */
    private fun stored() = app.eventRepository.listEventsForPlanner(planner.id).associateBy { it.id }

    @Test
    fun itemIsOpenedForEditingDoneArchivedAndDeletedAfterConfirmation() {
        val activity = start()

        activity.act("Read chapter 3", R.id.event_action_edit)
        // The last such fragment is the form the edit action just opened.
        val form = activity.supportFragmentManager.fragments.last { it is PhoneDialogFragment } as PhoneDialogFragment
        // The form receives the item's id under "entity_id".
        assertEquals("h1", form.requireArguments().getString("entity_id"))
        assertTrue(form.childFragmentManager.findFragmentById(R.id.commit_fragment) is HomeworkCommitFragment)
        // dismissNow removes the form synchronously, so the next action works on the agenda list
        // again.
        form.dismissNow()

        activity.act("Read chapter 3", R.id.event_action_done)
        // Marking done sets the homework's completedOn.
        assertNotNull((stored()["h1"] as ClassEvent).completedOn)

        activity.act("Algebra test", R.id.event_action_archive)
        assertTrue(stored()["e1"]!!.isArchived)

        activity.act("Essay", R.id.event_action_delete)
        // Delete only asks for confirmation; the item stays stored until that is accepted.
        assertTrue("h2" in stored())
        // The latest dialog is the confirmation, and its positive button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        idle()
        // Only h2 is gone; the done and archived items are still stored.
        assertEquals(setOf("h1", "e1"), stored().keys)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun tappingAnItemOnAPhoneOpensItsForm() {
        val activity = start()
        activity.tap("Essay")
        val form = activity.supportFragmentManager.fragments.last { it is PhoneDialogFragment } as PhoneDialogFragment
        // The form's title field is filled with the tapped item's title.
        assertEquals("Essay", form.requireDialog().findViewById<EditText>(R.id.et_title).text.toString())
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun tappingAnItemOnAWideWindowShowsItInTheDetailPane() {
        val activity = start()
        activity.tap("Essay")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detailContainer).visibility)
        assertEquals("Essay", activity.findViewById<TextView>(R.id.titleText).text.toString())
    }
}
