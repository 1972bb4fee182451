package settings.view2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** Notification settings: each change is stored and the notifications are scheduled again. */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferenceFragmentTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun changesAreSavedAndRescheduled() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = NotificationPreferenceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.setAgendaEnabled(true)
        fragment.setTimetableEnabled(false)
        fragment.setUpcomingEnabled(true)

        val settings = ReminderSettings(app)
        assertTrue(settings.isCategoryEnabled(NotificationCategory.AGENDA))
        assertFalse(settings.isCategoryEnabled(NotificationCategory.TIMETABLE))
        assertTrue(settings.isAgendaEmptyNotificationEnabled)
        assertEquals(false, fragment.timetableEnabledState.value)
        val work = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("zalbevik.android.gradehelper.NotificationOneTimeSchedulerWorker").get()
        assertEquals(1, work.size)
    }
}
