/*
 * Sends AlarmReceiver the broadcasts the app's alarms carry and reads back the one notification
 * posted. Before each test the WidgetTestData records are stored and the agenda and timetable
 * categories are enabled in ReminderSettings. fire() is the only path: broadcast, run the looper,
 * wait until something is posted, then take the single notification. The asserts check only titles
 * and text lines, so they follow the fixture's event, task and lesson names.
 */
package zalbevik.android.gradehelper.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.widgets.WidgetTestData
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.idleUntil
import java.time.Duration
import java.time.LocalDate

/** Reminders, the daily agenda and lesson notices, fired and set again the way Android does. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * A getter, so each read wraps the NotificationManager in its shadow afresh.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun store() {
        WidgetTestData.store()
        ReminderSettings(app).apply {
            setCategoryEnabled(NotificationCategory.AGENDA, true)
            setCategoryEnabled(NotificationCategory.TIMETABLE, true)
        }
    }

    private fun fire(intent: Intent): Notification {
        app.sendBroadcast(intent)
        // idleFor moves the looper's clock on by two seconds, so delayed posts run as well as
        // ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // idleUntil waits for work posted from other threads; single() then fails when no
        // notification, or more than one, was posted.
        idleUntil { notifications.allNotifications.isNotEmpty() }
        return notifications.allNotifications.single()
    }

    @Test
    fun eventReminderPostsTheEventsTitle() {
        // "e1" is the fixture event whose title the assert expects.
        val notification = fire(Intent("zalbevik.android.gradehelper.notifications.event_remind_at")
            .setClass(app, AlarmReceiver::class.java).putExtra("event_id", "e1"))
        assertEquals("Optics test", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun eventReminderShowsTheYearOnlyForADateInAnotherYear() {
        val notification = fire(Intent("zalbevik.android.gradehelper.notifications.event_remind_at")
            .setClass(app, AlarmReceiver::class.java).putExtra("event_id", "e1"))
        // The assert expects the year in the text exactly when tomorrow falls in another year, so
        // it passes on any day: on the last day of a year the year must appear, on every other day
        // it must not.
        val tomorrow = LocalDate.now().plusDays(1)
        val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The first argument is the assertion message, so a failure prints the notification text.
        assertEquals(text, tomorrow.year != LocalDate.now().year, text.contains(tomorrow.year.toString()))
    }

    @Test
    fun dailyAgendaListsTheItemsUpToTomorrow() {
        val notification = fire(Intent("zalbevik.android.gradehelper.notifications.agenda").setClass(app, AlarmReceiver::class.java))
        val lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() }
        // Compared as sets, so line order and repeated lines do not matter, only which items
        // appear.
        assertEquals(setOf("Read chapter 3", "Optics test"), lines.toSet())
    }

    @Test
    fun lessonNoticeNamesTheLesson() {
        // The start and end extras, 480 and 525, are 45 minutes apart; the assert only looks for
        // the subject name in the title.
        val notice = fire(Intent("zalbevik.android.gradehelper.notifications.timetable").setClass(app, AlarmReceiver::class.java)
            .putExtra("lesson_id", "l1").putExtra("lesson_start_time_in_minutes", 480L).putExtra("lesson_end_time_in_minutes", 525L))
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Maths"))
    }
}
