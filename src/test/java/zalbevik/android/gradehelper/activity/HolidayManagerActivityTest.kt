/*
 * Seeds a planner with two holidays and opens MainActivity on TIMETABLE. It reaches the holiday
 * list through the options menu and a Compose sheet, then drives the add, edit and delete paths.
 * Each started activity is built by hand from the intent its parent started. The same RecyclerView
 * is read again after the form commits, so an edit has to reach the list that is already open.
 * titles() lays the list out before reading it, because rows are only bound after layout.
 */
package zalbevik.android.gradehelper.activity

import agenda.ResetComposeChoreographerRule
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * Holidays, from TIMETABLE's settings sheet: the planner's holidays are listed, add opens the
 * holiday form, an edit there shows at once in the open list, delete removes one.
 */
@RunWith(RobolectricTestRunner::class)
class HolidayManagerActivityTest {
    /**
     * The order 0 rule is the outer one. The reset rule therefore wraps the compose rule, setting
     * up before it and tearing down after it.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)

    /**
     * Thirty rounds of looper idling with 10 ms of real sleep each, giving repository work on
     * other threads time to post back.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun titles(list: RecyclerView): List<String> {
        // A 2000 px tall layout binds a holder for every row here, so no position below itemCount
        // comes back null.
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
            app.holidayRepository.addHoliday(Holiday("h1", planner, "Winter break", LocalDate.of(2024, 12, 21), LocalDate.of(2025, 1, 4), false))
            app.holidayRepository.addHoliday(Holiday("h2", planner, "Easter", LocalDate.of(2025, 4, 14), LocalDate.of(2025, 4, 21), false))
        }
        // The default navigation preference makes MainActivity open on TIMETABLE, whose options
        // menu holds the settings item selected below.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.TIMETABLE.id).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Passing a RoboMenuItem through onMenuItemSelected plays the tap on the settings item.
        // The sheet this opens is Compose, so its entry is found by text.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_settings))
        compose.onNodeWithText("Holidays").performClick()
        val activity = Robolectric.buildActivity(HolidayManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("Winter break", "Easter"), titles(list))

        // Add: the holiday form (entity type 9) opens empty
        activity.findViewById<View>(R.id.fab).performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(CommitActivity::class.java.name, add.component?.className)
        // The 0 default makes a missing extra fail too. For an add, the form receives no entity_id
        // at all.
        assertEquals(9, add.getIntExtra("entity_type", 0))
        assertEquals(null, add.getStringExtra("entity_id"))

        // Edit: tapping a row opens the form on that holiday; the saved change shows at once
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        form.findViewById<EditText>(R.id.et_name).setText("Christmas break")
        form.findViewById<View>(R.id.btn_end_date).performClick()
        idle()
        // The picker may be a child of one of the form's fragments. Each fragment's children are
        // therefore searched along with the fragment itself.
        val picker = form.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .first { it.tag == "DatePickerFragment" } as DialogFragment
        // The header toggle switches the Material date picker to its text input mode, so a date
        // can be typed instead of picked on the calendar.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        idle()
        // The picker reads this text month first, as the end date in the row's subtitle below
        // shows.
        picker.requireDialog().findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date).editText!!.setText("01/06/2025")
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()
        // This is the list built before the form opened, not a new one, so the saved change must
        // have reached it directly.
        assertEquals(listOf("Christmas break", "Easter"), titles(list))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The subtitle is the start date, two spaces, the arrow, two spaces and the end date. Only
        // the end date changed.
        assertEquals("Dec 21, 2024  \u2794  Jan 6, 2025", row.findViewById<TextView>(R.id.txt_subtitle).text.toString())

        // Delete: the row's delete button removes that holiday from the planner
        row.findViewById<View>(R.id.btn_delete).performClick()
        idle()
        assertEquals(listOf("Easter"), titles(list))
        // Also checks the repository, so the removal is known to be stored and not only dropped
        // from the adapter.
        assertEquals(1, app.holidayRepository.getHolidaysForPlanner(planner.id).size)
    }
}
