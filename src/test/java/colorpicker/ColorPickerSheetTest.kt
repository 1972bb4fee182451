/*
 * Tests the colour picker sheet reached from MainActivity's SUBJECTS screen. The test taps the
 * FAB, builds the CommitActivity it starts, names the subject, and opens the sheet from the colour
 * row. In the sheet, btn_choose shows the pack list, a pack row selects it, a pack's view button
 * shows its swatches, and a swatch or hex input sets the colour. Committing the form stores the
 * colour, which is read back from the subject repository.
 */
package colorpicker

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration

/**
 * The colour picker sheet, from MainActivity's SUBJECTS: the FAB's subject form opens it
 * from its colour row on the chosen pack's swatches; premium packs are locked for an unpaid user,
 * and a swatch or a custom colour is saved with the subject.
 */
@RunWith(RobolectricTestRunner::class)
class ColorPickerSheetTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)

    /**
     * Each call advances the looper 10 × 400 ms, four seconds, with 200 ms of real sleep, enough
     * for the sheet's animations and loads.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    /** Opens the subject form from SUBJECTS' FAB, names the subject and opens its colour sheet. */
    private fun openSheet(): Pair<CommitActivity, Fragment> {
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
        }
        // Committed before MainActivity is built; the navigation preference makes it open on
        // SUBJECTS, where the FAB is.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.SUBJECTS.id).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<View>(R.id.fabSubject).performClick()
        // The form is built from the intent the FAB started, so it gets the same extras.
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // Named so the final commit is accepted; a subject without a name is refused.
        form.findViewById<EditText>(R.id.etName).setText("Physics")
        form.findViewById<View>(R.id.btn_color).performClick()
        idle()
        // The sheet is found by its class's simple name in the form's manager; !! fails the test
        // if it was not shown.
        return form to form.supportFragmentManager.findFragmentByTag(ColorPickerBottomSheetFragment::class.simpleName)!!
    }

    private fun tap(sheet: Fragment, id: Int) = sheet.requireView().findViewById<View>(id).performClick().also { idle() }

    /** The rows of the sheet's current page. */
    private fun rows(sheet: Fragment): List<View> {
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler)
        // A 4000 px height lays out every row of the page, so each position has a view holder; !!
        // fails if one is missing.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun premiumPacksAreLockedAndAPickedColourIsSavedWithTheSubject() {
        val (form, sheet) = openSheet()
        tap(sheet, R.id.btn_choose)
        val titles = rows(sheet)
        // Free packs first as plain rows; the four premium packs locked below them.
        assertEquals(listOf("Classic", "Greyscale", "Pro", "Sunset", "Ocean", "Pastel"),
            titles.map { it.findViewById<TextView>(R.id.txt_title).text.toString() })
        // The first two rows have no lock icon.
        titles.take(2).forEach { assertNull(it.findViewById(R.id.iv_lock)) }
        // Every later row carries the lock icon.
        titles.drop(2).forEach { assertNotNull(it.findViewById(R.id.iv_lock)) }

        titles[1].performClick()
        idle()
        // Tapping the Greyscale row makes it the pack shown in the sheet's header.
        assertEquals("Greyscale", sheet.requireView().findViewById<TextView>(R.id.text_color_pack).text.toString())
        tap(sheet, R.id.btn_custom)
        // Six hex digits with no alpha; the saved colour is expected opaque, as Color.rgb gives
        // alpha 0xFF.
        sheet.requireView().findViewById<EditText>(R.id.md_hexInput).setText("3F51B5")
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()

        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), app.subjectRepository.getSubjectsByPlanner(planner.id).single().color)
    }

    @Test
    fun aClassicSwatchIsSavedWhileALockedPacksSwatchIsRefused() {
        val (form, sheet) = openSheet()
        // Pro's button leads back to its swatches, locked for an unpaid user: a tap only says so.
        tap(sheet, R.id.btn_choose)
        // Row 2 is Pro; its view button opens Pro's swatch page.
        rows(sheet)[2].findViewById<View>(R.id.btn_view).performClick()
        idle()
        assertEquals("Pro needs premium", sheet.requireView().findViewById<TextView>(R.id.txt_locked_title).text.toString())
        // The locked overlay is visible over Pro's swatches.
        assertTrue(sheet.requireView().findViewById<View>(R.id.view_locked).isVisible)
        // Tapping a swatch on the locked page only shows a toast; the sheet stays added.
        rows(sheet)[0].findViewById<View>(R.id.btn_left).performClick()
        idle()
        assertEquals("Pro needs premium", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded)

        tap(sheet, R.id.btn_choose)
        // Row 0 is Classic, a free pack, so the locked overlay disappears.
        rows(sheet)[0].performClick()
        idle()
        assertFalse(sheet.requireView().findViewById<View>(R.id.view_locked).isVisible)
        // Picking a swatch closes the sheet.
        rows(sheet)[1].findViewById<View>(R.id.btn_mid).performClick()
        idle()
        assertFalse(sheet.isAdded)
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()

        // The middle swatch of Classic's second row is saved as classic_pink_light, resolved from
        // the form's resources.
        assertEquals(form.getColor(R.color.classic_pink_light), app.subjectRepository.getSubjectsByPlanner(planner.id).single().color)
    }
}
