package app.holiday

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import timetable.WeekTimetableFragment
import timetable.dialog.ResetComposeChoreographerRule
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** TIMETABLE's settings sheet (job 4): day view, weekend days and rooms are chosen and kept; reset puts them back. */
@RunWith(RobolectricTestRunner::class)
class TimetableSettingsSheetTest {
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun displaySettingsFromTheTimetableMenu() {
        val planner = Planner("p1", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.timetableRepository.insertTimetable(Timetable("tt1", planner, "Main", 0, Timetable.TimeFormat.HOUR, 6, null,
                Timetable.Scheduling.WEEKLY, null, null, 1, LocalDate.now(), 0, mapOf(), 0, LocalDate.now(), listOf()))
            app.timetableRepository.setSelectedTimetableId("tt1")
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TimetableFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        compose.waitForIdle()

        compose.onNodeWithText("Day view").performClick()
        compose.onNodeWithText("Saturday").performClick()
        compose.onNodeWithText("Sunday").performClick()
        compose.onNodeWithText("Show rooms").performClick()
        compose.waitForIdle()
        val prefs = PreferencesHelper.getPreferences(app)
        assertEquals("DAY", prefs.getString("timetable_view_mode", null))
        assertEquals(listOf(false, false, false), listOf("saturdayEnabled", "sundayEnabled", "timetable_show_location").map { prefs.getBoolean(it, true) })
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(WeekTimetableFragment::class.simpleName))

        // Reset asks first, then the weekend and rooms show again
        compose.onNodeWithText("Restore display settings").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        compose.waitForIdle()
        assertEquals(listOf(false, false, false), listOf("saturdayEnabled", "sundayEnabled", "timetable_show_location").map { prefs.contains(it) })
    }
}
