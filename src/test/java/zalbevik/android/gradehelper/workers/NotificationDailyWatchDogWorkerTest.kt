/*
 * Sets up the stored test data and agenda reminders at 07:00 on every weekday, schedules the daily
 * watchdog, and shows that no alarm exists until the test driver completes its first period. The
 * check afterwards matches on the action of the intent saved in each alarm's PendingIntent.
 */
package zalbevik.android.gradehelper.workers

import android.app.AlarmManager
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.widgets.WidgetTestData
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.concurrent.TimeUnit

/**
 * The daily watchdog is periodic work of one day; when its period comes round (WorkManager's test
 * driver) it sets the notification alarms again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationDailyWatchDogWorkerTest {
    @Test
    fun theDailyWatchdogSetsTheAlarmsAgain() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Reuses the widget test data so the repositories hold a selected planner with its events
        // before any alarm is computed.
        WidgetTestData.store()
        ReminderSettings(app).apply {
            setCategoryEnabled(NotificationCategory.AGENDA, true)
            // All seven days with a single time, so a reminder falls within the next day whatever
            // weekday the test runs on.
            daysOfWeek = DayOfWeek.entries.toSet()
            timesOfDay = setOf(LocalTime.of(7, 0))
        }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        NotificationDailyWatchDogWorker.schedule(app)
        val work = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("zalbevik.android.gradehelper.NotificationDailyWatchDogWorker").get().single()
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        // Scheduling alone sets no alarm, so any alarm found later comes from the worker's run.
        assertEquals(0, alarms.scheduledAlarms.size)

        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(work.id)
        // Polls up to 1000 rounds of idling the main looper; on failure the message gives the
        // number of scheduled alarms.
        idleUntil({ alarms.scheduledAlarms.size }) {
            alarms.scheduledAlarms.any { shadowOf(it.operation).savedIntent.action == "zalbevik.android.gradehelper.notifications.agenda" }
        }
    }
}
