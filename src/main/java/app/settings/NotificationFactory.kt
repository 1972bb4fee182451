/*
 * Builds three kinds of reminder notification: an agenda summary for a list of calendar events,
 * one for a single calendar event, and one for an upcoming lesson. Each reads ReminderSettings for
 * sound and vibration and always adds lights. On tap, each opens MainActivity with an extra naming
 * the navigation item to show. The two agenda builders use the ch_agenda channel and request code
 * 1, and the lesson builder uses ch_timetable and request code 2. None of them posts the
 * notification; each only returns it.
 */
package app.settings

import zalbevik.android.gradehelper.MainActivity
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.holiday.TimetableTimeFormat
import java.text.MessageFormat
import java.time.LocalDate
import java.util.Locale
import navigation.NavigationItem
import app.livedata.combine.DateFormatters

object NotificationFactory {
    /**
     * Returns null only when the list is empty and empty-agenda notifications are turned off; an
     * empty list with the setting on still yields a notification.
     */
    fun buildUpcomingEventsNotification(context: Context, events: List<CalendarEvent>): Notification? {
        val settings = ReminderSettings(context)
        if (!settings.isAgendaEmptyNotificationEnabled && events.isEmpty()) {
            return null
        }
        // The event count fills the title pattern's placeholder through MessageFormat rather than
        // String.format.
        val title = MessageFormat.format(context.resources.getString(R.string.notification_title), events.size)
        val messageBuilder = NotificationCompat.InboxStyle()
                .setSummaryText(context.resources.getString(R.string.notification_details))
                .setBigContentTitle(title)

        // All titles are mapped, but only indices 0 to 4 become inbox lines, so a list of eight
        // events shows its first five titles.
        events.map { it.title }
                .forEachIndexed { index, s ->
                    if (index < 5) messageBuilder.addLine(s)
                }
        // Lights are always on, sound is OR'd in when enabled, and vibration is added after that,
        // so sounds off with vibration on gives DEFAULT_LIGHTS or DEFAULT_VIBRATE.
        var notificationDefaults = if (settings.areSoundsEnabled()) Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS else Notification.DEFAULT_LIGHTS
        if (settings.isVibrationEnabled) {
            notificationDefaults = notificationDefaults or Notification.DEFAULT_VIBRATE
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("k_override_identifier", NavigationItem.AGENDA.id)
        }
        // Both agenda builders use request code 1 with an equal intent, so FLAG_UPDATE_CURRENT
        // makes them share one PendingIntent and refresh its extra.
        val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, "ch_agenda")
                .setContentTitle(title)
                .setContentText(context.getString(R.string.notification_details))
                .setSmallIcon(R.drawable.ic_book_white_24dp)
                .setAutoCancel(true).setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setDefaults(notificationDefaults)
                .setContentIntent(pendingIntent)
        // With no events the inbox style is left off, so the title and details text are all that
        // show.
        if (!events.isEmpty()) {
            builder.setStyle(messageBuilder)
        }
        return builder.build()
    }

    fun buildEventNotification(context: Context, event: CalendarEvent): Notification {
        val settings = ReminderSettings(context)
        val notificationDefaults = (if (settings.areSoundsEnabled()) Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS else Notification.DEFAULT_LIGHTS)
                .let { if (settings.isVibrationEnabled) it or Notification.DEFAULT_VIBRATE else it }

        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("k_override_identifier", NavigationItem.AGENDA.id)
        }
        val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The year is added only when the event falls outside the current year: an event next
        // January seen in December shows its year, and one later this year does not.
        val dateFormatter = (event.date.takeIf { it.year != LocalDate.now().year }
                ?.run { DateFormatters.buildDateWithYearFormatter(MyApplication.getLocale(context)).format(event.date) }
                ?: DateFormatters.buildDateFormatter(MyApplication.getLocale(context)).format(event.date))
        val title = event.title
        // The when has no else branch, so every CalendarEvent subtype needs a branch here. A
        // missing subject or an ExamEvent falls back to the date alone.
        val description = when (event) {
            is ClassEvent -> event.subject?.name?.let { "${it}  •  ${dateFormatter}" }
            is Exam -> event.subject?.name?.let { "${it}  •  ${dateFormatter}" }
            is ExamEvent -> null
        } ?: dateFormatter
        val builder = NotificationCompat.Builder(context, "ch_agenda")
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.drawable.ic_book_white_24dp)
                .setAutoCancel(true).setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setDefaults(notificationDefaults)
                .setContentIntent(pendingIntent)
        return builder.build()
    }

    fun buildLessonNotification(context: Context, lesson: Lesson, startTime: Long, endTime: Long): Notification {
        val builder = NotificationCompat.Builder(context, "ch_timetable")
        // The title uses the subject name, then the lesson title, then an empty string when both
        // are null.
        val title = context.resources
                .getString(
                        R.string.notifications_timetable_upcoming_title_sing_format,
                        lesson.subject?.name ?: lesson.title ?: "")

        var content = TimetableTimeFormat.formatTimeRange(context,
                startTime,
                endTime,
                null,
                null,
                Timetable.TimeFormat.HOUR,
                Locale.getDefault())
        // A room that is null or blank leaves the time range alone. Otherwise the room is appended
        // after a comma, so a range R with room B12 becomes "R, B12".
        lesson.room?.takeIf { !it.isNullOrBlank() }?.also {
            content = String.format("%s, %s", content, it)
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("k_override_identifier", NavigationItem.TIMETABLE.id)
        }
        // Request code 2 keeps this PendingIntent apart from the agenda one. Intent extras do not
        // count when matching PendingIntents, so with a shared code FLAG_UPDATE_CURRENT would
        // overwrite the navigation extra.
        val pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val setting = ReminderSettings(context)
        var notificationDefaults = if (setting.areSoundsEnabled()) Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS else Notification.DEFAULT_LIGHTS
        if (setting.isVibrationEnabled) {
            notificationDefaults = notificationDefaults or Notification.DEFAULT_VIBRATE
        }
        return builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_timetable_white_24dp)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(notificationDefaults)
                .build()
    }
}
