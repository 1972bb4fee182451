/*
 * Opens PreferenceActivity with extra Type 2 and checks that it shows TimetablePreferenceFragment
 * in its container. The page's rows are Compose nodes, reached through the compose test rule,
 * while the choice dialogs they open are MaterialDialogs found through ShadowDialog. The stored
 * values are read back from the preferences PreferencesHelper returns, and the summary shown
 * afterwards is checked in the Compose tree.
 */
package zalbevik.android.gradehelper.settings

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.view2.TimetablePreferenceFragment
import timetable.dialog.ResetComposeChoreographerRule
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** The timetable settings page (settings row "Timetable and calendar", Type 2) stores its choices. */
@RunWith(RobolectricTestRunner::class)
class TimetablePreferencePageTest {
    /**
     * order 0 makes this rule wrap the compose rule, so its setup runs before the compose rule's
     * and its teardown after.
     */
    @get:Rule(order = 0)
    val reset = ResetComposeChoreographerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Thirty looper passes with 10 ms sleeps, so work posted from other threads lands before the
     * checks.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun theTimetablePageStoresTheLessonLengthAndTheShiftDayNames() {
        val intent = Intent(app, PreferenceActivity::class.java).putExtra("Type", 2)
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java, intent).setup().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is TimetablePreferenceFragment)

        // Scrolls the row into view before clicking it; in the dialog it opens, index 6 is checked
        // and confirmed, which the assertion below expects to store 60.
        compose.onNodeWithText("Default lesson length").performScrollTo().performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(6); getActionButton(WhichButton.POSITIVE).performClick() }
        // In this row's dialog index 1 is checked and confirmed, expected to store "lettered".
        compose.onNodeWithText("Shift day names").performScrollTo().performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(1); getActionButton(WhichButton.POSITIVE).performClick() }
        idle()

        val prefs = PreferencesHelper.getPreferences(app)
        // The default 0 makes a missing key fail the check rather than pass by chance.
        assertEquals(60, prefs.getInt("timetable_default_duration", 0))
        assertEquals("lettered", prefs.getString("timetable_rotation_schedule", null))
        // The row's summary shows the chosen option's label.
        compose.onNodeWithText("Lettered (Day A, Day B)").assertExists()
    }
}
