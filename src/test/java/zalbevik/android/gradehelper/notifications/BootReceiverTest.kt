package zalbevik.android.gradehelper.notifications

import android.app.AlarmManager
import android.content.Intent
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import org.junit.Assert.assertTrue
import java.time.DayOfWeek
import java.time.LocalTime
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.widgets.WidgetTestData
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil

/** After a reboot the system's BOOT_COMPLETED reaches BootReceiver, and the alarms are set again. */
@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    @Test
    fun aRebootSetsTheAgendaAndLessonAlarmsAgain() {
        WidgetTestData.store()
        ReminderSettings(app).apply {
            setCategoryEnabled(NotificationCategory.AGENDA, true)
            setCategoryEnabled(NotificationCategory.TIMETABLE, true)
            daysOfWeek = DayOfWeek.entries.toSet()
            timesOfDay = setOf(LocalTime.of(7, 0))
        }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue(alarms.scheduledAlarms.isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val intents = { alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent } }
        idleUntil({ intents().map { it.action } }) {
            intents().any { it.action == "zalbevik.android.gradehelper.notifications.agenda" } &&
                intents().any { it.getStringExtra("lesson_id") == "l1" } && intents().any { it.getStringExtra("lesson_id") == "l2" }
        }
    }
}
