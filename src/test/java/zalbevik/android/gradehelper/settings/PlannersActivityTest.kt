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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** Planners: a new planner is created with its two terms, listed, and chosen as the active one. */
@RunWith(RobolectricTestRunner::class)
class PlannersActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun createAndSelectAPlanner() {
        val activity = Robolectric.buildActivity(PlannersActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.fab).performClick()
        val create = ShadowDialog.getLatestDialog() as MaterialDialog
        create.getCustomView().findViewById<EditText>(R.id.et_input).setText("Year 2")
        create.getActionButton(WhichButton.POSITIVE).performClick()
        idle()

        val planner = runBlocking { app.plannerRepository.loadPlanners(null) }.single { it.name == "Year 2" }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(R.id.btn_select).performClick()
        idle()
        assertEquals(planner.id, app.plannerRepository.getSelectedPlannerId())
        val terms = app.termRepository.getTerms(planner.id).also { it.observeForever {} }
        idle()
        assertEquals(2, terms.value!!.size)
    }
}
