/*
 * Opens the notification settings inside PreferenceActivity and changes three switches and two
 * list pickers on the fragment. It then reads the results back from ReminderSettings, from the
 * fragment's state holders and from WorkManager. The pickers are MaterialDialog instances fetched
 * with ShadowDialog.getLatestDialog, so each picker is shown right before its dialog is handled.
 * One unique work entry for the one-time scheduler worker after all the changes shows the
 * notifications were scheduled again.
 */
package settings.view2

import android.os.Looper
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.checkItems
import com.afollestad.materialdialogs.list.uncheckAllItems
import java.time.DayOfWeek
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.settings.PreferenceActivity
import zalbevik.android.gradehelper.utilities.MyApplication

/** Notification settings: each change is stored and the notifications are scheduled again. */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferenceFragmentTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun changesAreSavedAndRescheduled() {
        // The settings row "Notifications" opens PreferenceActivity with Type 1
        val intent = Intent(app, PreferenceActivity::class.java).putExtra("Type", 1)
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java, intent).setup().get()
        // Idling lets the fragment transaction finish, so the container holds the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as NotificationPreferenceFragment

        fragment.setAgendaEnabled(true)
        fragment.setTimetableEnabled(false)
        fragment.setUpcomingEnabled(true)

        // Lesson reminders 15 minutes before; the daily agenda on Mondays and Wednesdays only
        fragment.showMaxMinutesPicker()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(2); getActionButton(WhichButton.POSITIVE).performClick() }
        fragment.showDaysOfWeekPicker()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply {
            // uncheckAllItems first clears the days already ticked, so only indices 0 and 2,
            // Monday and Wednesday, remain checked.
            uncheckAllItems(); checkItems(intArrayOf(0, 2)); getActionButton(WhichButton.POSITIVE).performClick()
        }

        val settings = ReminderSettings(app)
        // Index 2 in the minutes picker stored 15 minutes.
        assertEquals(15, settings.maxMinutesToUpcoming)
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY), settings.daysOfWeek)
        // The fragment's state holder shows the same days that were stored.
        assertEquals(settings.daysOfWeek, fragment.daysOfWeekState.value)
        assertTrue(settings.isCategoryEnabled(NotificationCategory.AGENDA))
        assertFalse(settings.isCategoryEnabled(NotificationCategory.TIMETABLE))
        assertTrue(settings.isAgendaEmptyNotificationEnabled)
        // The timetable switch turned off above shows in both the stored setting and the
        // fragment's state.
        assertEquals(false, fragment.timetableEnabledState.value)
        val work = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("zalbevik.android.gradehelper.NotificationOneTimeSchedulerWorker").get()
        // Several changes were made, yet exactly one entry under this unique name is expected.
        assertEquals(1, work.size)
    }
}
