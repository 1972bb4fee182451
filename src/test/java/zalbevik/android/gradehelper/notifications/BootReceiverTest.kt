/*
 * Seeds the widget test data, turns on agenda and timetable reminders for every day at one time of
 * day, and sends BOOT_COMPLETED to the application. It then waits until the shadow AlarmManager
 * holds an agenda alarm and alarms for both seeded lessons. Finally it checks that the earliest
 * alarm of the first lesson fires 15 minutes before that lesson's start on the current day.
 */
package zalbevik.android.gradehelper.notifications

import android.app.AlarmManager
import android.content.Intent
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.widgets.WidgetTestData
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil

/**
 * After a reboot the system's BOOT_COMPLETED reaches BootReceiver, and the agenda and lesson alarms
 * are set again, each lesson's the set minutes before it.
 */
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
        // No alarm exists before the broadcast, so every alarm found later was set by the reboot
        // handling.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        // The list is rebuilt on each call, so the wait also sees alarms that are set after it has
        // started.
        val intents = { alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent } }
        // Waits until the agenda and both lessons each have an alarm, since they may be set at
        // different moments after the broadcast.
        idleUntil({ intents().map { it.action } }) {
            intents().any { it.action == "zalbevik.android.gradehelper.notifications.agenda" } &&
                intents().any { it.getStringExtra("lesson_id") == "l1" } && intents().any { it.getStringExtra("lesson_id") == "l2" }
        }
        // Today's notice of the first lesson comes the set 15 minutes before it starts.
        val lesson = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getStringExtra("lesson_id") == "l1" }.minBy { it.triggerAtTime }
        val start = shadowOf(lesson.operation).savedIntent.getLongExtra("lesson_start_time_in_minutes", -1)
        // start is in minutes after midnight, taken from the intent extra, with -1 when it is
        // missing; for example, a start of 480 gives a trigger 465 minutes after today's local
        // midnight, as epoch milliseconds in the system zone.
        assertEquals(LocalDate.now().atStartOfDay().plusMinutes(start - 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), lesson.triggerAtTime)
    }
}
