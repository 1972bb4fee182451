package colorpicker

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration

/**
 * The colour picker sheet (job 8), from MainActivity's SUBJECTS: the FAB's subject form opens it
 * from its colour row; premium packs are locked for an unpaid user, and a custom colour is saved
 * with the subject.
 */
@RunWith(RobolectricTestRunner::class)
class ColorPickerSheetTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    @Test
    fun premiumPacksAreLockedAndAPickedColourIsSavedWithTheSubject() {
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
        }
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.SUBJECTS.id).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<View>(R.id.fabSubject).performClick()
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        form.findViewById<EditText>(R.id.etName).setText("Physics")
        form.findViewById<View>(R.id.btn_color).performClick()
        idle()
        val sheet = form.supportFragmentManager.findFragmentByTag(ColorPickerBottomSheetFragment::class.simpleName)!!

        val packs = sheet.requireView().findViewById<RecyclerView>(R.id.recycler)
        packs.measure(0, 0); packs.layout(0, 0, 1080, 4000)
        val titles = (0 until packs.adapter!!.itemCount).map {
            packs.findViewHolderForAdapterPosition(it)!!.itemView
        }
        // Free packs first as plain rows; the four premium packs locked below them.
        assertEquals(listOf("Classic", "Greyscale", "Pro", "Sunset", "Ocean", "Pastel"),
            titles.map { it.findViewById<TextView>(R.id.txt_title).text.toString() })
        titles.take(2).forEach { assertNull(it.findViewById(R.id.iv_lock)) }
        titles.drop(2).forEach { assertNotNull(it.findViewById(R.id.iv_lock)) }

        titles[1].performClick()
        idle()
        sheet.requireView().findViewById<EditText>(R.id.md_hexInput).setText("3F51B5")
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()

        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), app.subjectRepository.getSubjectsByPlanner(planner.id).single().color)
    }
}
