/*
 * Drives TermSettingsActivity under Robolectric against the application's real repositories. The
 * @Before step creates a planner, marks it selected and stores one term for it. Each test then
 * builds the activity, pumps the main looper, lays out its RecyclerView by hand so view holders
 * exist, and acts through row clicks, dialogs and the toolbar menu. Results are checked by reading
 * the term repository back, so the tests depend on the activity writing through that repository
 * and on the selected planner id set here.
 */
package zalbevik.android.gradehelper.settings

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** Terms of the school year: the settings screen shows the planner's terms, changes one, adds one and applies; deletes one. */
@RunWith(RobolectricTestRunner::class)
class TermSettingsActivityTest {
    /**
     * The application instance Robolectric created for this test; its repositories are the ones
     * the activity reads and writes.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    /**
     * Fixed planner shared by the setup and both tests; the delete test reads its terms back to
     * see them gone.
     */
    private val planner = Planner("p-terms", "School", null)

    @Before
    fun selectPlanner() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        // Leaves the planner with exactly one term, id 1, so the list starts with one term row
        // plus the add row.
        app.termRepository.replaceTerms(planner.id, listOf(
            Term(1L, planner, null, LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        ))
        // The lambda ends in Unit so runBlocking, and with it this function, returns Unit, the
        // void method JUnit expects.
        Unit
    }

    /**
     * Runs the main looper's queued work twenty times with a short sleep between, so work posted
     * from background threads has time to reach the main thread and be run.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun changeAddAndApplyTerms() {
        val activity = Robolectric.buildActivity(TermSettingsActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount) // the term and the add row

        // Change the first term's name in its dialog
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // No other dialog was opened in this test, so the latest dialog is the one the term row
        // just showed.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<EditText>(R.id.etTitle).setText("Autumn")
        // The stored terms are only read back after bt_apply, so the renamed term and the added
        // one are checked together.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Add a second term
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        activity.findViewById<android.view.View>(R.id.bt_apply).performClick()
        idle()
        // Sorted by id so the check does not rely on repository order; the added term is expected
        // to get id 2, one past the existing 1.
        val stored = app.termRepository.getTermsByPlannerId(planner.id).sortedBy { it.id }
        assertEquals(listOf(1L, 2L), stored.map { it.id })
        assertEquals("Autumn", stored[0].name)
        // Applying also finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectAndDeleteTerm() {
        // A second, unselected planner whose term has the same id 1 as the selected planner's
        // term, so the delete must tell them apart by planner.
        val other = Planner("p-other", "Evening school", null)
        runBlocking {
            app.plannerRepository.createPlanner(other)
            app.termRepository.replaceTerms(other.id, listOf(Term(1L, other, "Other", null, null)))
        }
        val activity = Robolectric.buildActivity(TermSettingsActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertFalse(toolbar.menu.hasVisibleItems()) // nothing selected, no delete

        // A long click selects the term, which makes the toolbar's delete action available.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idle()
        // performIdentifierAction returns true only when the menu has that item and it was
        // handled.
        assertTrue(toolbar.menu.performIdentifierAction(R.id.action_delete, 0))
        idle()
        assertTrue(app.termRepository.getTermsByPlannerId(planner.id).isEmpty())
        assertEquals(listOf("Other"), app.termRepository.getTermsByPlannerId(other.id).map { it.name }) // same index, other planner
        assertEquals(1, list.adapter!!.itemCount) // only the add row
    }
}
