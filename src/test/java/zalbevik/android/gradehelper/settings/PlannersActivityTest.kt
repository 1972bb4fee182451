/*
 * Drives PlannersActivity through its dialogs and checks the planner repository behind it. The
 * first test creates a planner by name, selects it from the list and expects two terms for it. The
 * second reaches the activity from MainActivity's settings screen, renames one planner and deletes
 * the other, then checks that the list updates, the deleted planner is gone and the remaining
 * planner's subject is kept. Each dialog is found through ShadowDialog as the latest one shown, so
 * it has to be taken right after the click that opens it.
 */
package zalbevik.android.gradehelper.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.view.ViewGroup
import android.widget.TextView
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** Planners: a new planner is created with its two terms, listed, and chosen as the active one. */
@RunWith(RobolectricTestRunner::class)
class PlannersActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Twenty rounds of idling with a short pause let results posted from other threads reach the
     * views.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun createAndSelectAPlanner() {
        val activity = Robolectric.buildActivity(PlannersActivity::class.java).setup().get()
        idle()
        // The fab opens the name dialog, and the entered name is what identifies the new planner
        // afterwards.
        activity.findViewById<View>(R.id.fab).performClick()
        val create = ShadowDialog.getLatestDialog() as MaterialDialog
        create.getCustomView().findViewById<EditText>(R.id.et_input).setText("Year 2")
        create.getActionButton(WhichButton.POSITIVE).performClick()
        idle()

        // single fails if the name is missing or stored twice, so exactly one planner must have
        // been created.
        val planner = runBlocking { app.plannerRepository.loadPlanners(null) }.single { it.name == "Year 2" }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Position 0 is expected to hold the new planner; a tap on the row opens an options
        // dialog, and its select button makes that planner the active one.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(R.id.btn_select).performClick()
        idle()
        assertEquals(planner.id, app.plannerRepository.getSelectedPlannerId())
        // An observer is attached so the LiveData is active and delivers its value after idling.
        val terms = app.termRepository.getTerms(planner.id).also { it.observeForever {} }
        idle()
        // Two terms must have been created along with the new planner.
        assertEquals(2, terms.value!!.size)
    }

    /**
     * Collects the text of every TextView under a view, depth first, so a row's name can be found
     * whatever its layout.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * Taps the first bound row whose texts include the name, which opens that planner's options
     * dialog.
     */
    private fun openOptions(list: RecyclerView, name: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { name in texts(it) }.performClick()
    }

    @Test
    fun renameOnePlannerAndDeleteTheOtherWhoseDataStaysApart() {
        val school = Planner("p-a", "School", null)
        val music = Planner("p-b", "Music", null)
        runBlocking {
            app.plannerRepository.createPlanner(school)
            app.plannerRepository.createPlanner(music)
            // Each planner gets one subject, so the deletion of one planner can be checked against
            // the other planner's data.
            app.subjectRepository.saveSubject(Subject("s-a", school, null, null, null, "Maths", 0xFF0000, "A1", null, null))
            app.subjectRepository.saveSubject(Subject("s-b", music, null, null, null, "Piano", 0x00FF00, "B2", null, null))
        }
        // SETTINGS > Planners
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.SETTINGS.id).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val rows = main.findViewById<RecyclerView>(R.id.recyclerView)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        // Row 2 of the settings list is expected to open the planners screen; the intent it
        // records is used to build the activity.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val activity = Robolectric.buildActivity(PlannersActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        openOptions(list, "Music")
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(R.id.btn_rename).performClick()
        idle()
        // The rename dialog is the latest dialog once the options dialog's rename button has been
        // clicked.
        val rename = ShadowDialog.getLatestDialog() as MaterialDialog
        rename.getCustomView().findViewById<EditText>(R.id.et_input).setText("Orchestra")
        rename.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // The open list shows the new name at once
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val shown = (0 until list.adapter!!.itemCount).flatMap { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        // The new name is shown and the old one is not.
        assertEquals(listOf(true, false), listOf("Orchestra" in shown, "Music" in shown))

        openOptions(list, "School")
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(R.id.btn_delete).performClick()
        // The positive view of the confirmation dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        idle()

        val planners = runBlocking { app.plannerRepository.loadPlanners(null) }
        // Only the renamed planner remains in the repository.
        assertEquals(listOf("Orchestra"), planners.map { it.name })
        assertNull(runBlocking { app.plannerRepository.getPlannerById("p-a") })
        // The other planner's subject survives the deletion.
        assertEquals(listOf("Piano"), app.subjectRepository.getSubjectsByPlanner("p-b").map { it.name })
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The open list now has exactly one row, and that row shows the renamed planner.
        assertEquals(listOf(true), (0 until list.adapter!!.itemCount).map { "Orchestra" in texts(list.findViewHolderForAdapterPosition(it)!!.itemView) })
    }
}
