package zalbevik.android.gradehelper.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** Holidays (job 6): the planner's holidays are listed, add and edit open the holiday form, delete removes one. */
@RunWith(RobolectricTestRunner::class)
class HolidayManagerActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_title).text.toString()
        }
    }

    @Test
    fun listAddEditAndDeleteHolidays() {
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.holidayRepository.addHoliday(Holiday("h1", planner, "Christmas", LocalDate.of(2024, 12, 23), LocalDate.of(2025, 1, 6), false))
            app.holidayRepository.addHoliday(Holiday("h2", planner, "Easter", LocalDate.of(2025, 4, 14), LocalDate.of(2025, 4, 21), false))
        }
        idle() // the planner list loads, as it has long before the manager can be opened
        val activity = Robolectric.buildActivity(HolidayManagerActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("Christmas", "Easter"), titles(list).sorted())

        // Add: the holiday form (entity type 9) opens empty
        activity.findViewById<View>(R.id.fab).performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(CommitActivity::class.java.name, add.component?.className)
        assertEquals(9, add.getIntExtra("entity_type", 0))
        assertEquals(null, add.getStringExtra("entity_id"))

        // Edit: tapping a row opens the form on that holiday
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val tapped = row.findViewById<TextView>(R.id.txt_title).text.toString()
        row.performClick()
        assertEquals(if (tapped == "Christmas") "h1" else "h2", shadowOf(activity).nextStartedActivity.getStringExtra("entity_id"))

        // Delete: the row's delete button removes that holiday from the planner
        row.findViewById<View>(R.id.btn_delete).performClick()
        idle()
        assertEquals(listOf(if (tapped == "Christmas") "Easter" else "Christmas"), titles(list))
        assertEquals(1, app.holidayRepository.getHolidaysForPlanner(planner.id).size)
    }
}
