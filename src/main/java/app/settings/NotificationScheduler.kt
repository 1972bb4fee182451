/*
 * Schedules alarms for agenda digests, event reminders and lesson reminders up to 14 days ahead,
 * each delivered to AlarmReceiver with its own intent action. Callers use scheduleInBackground,
 * which queues work on a single-thread executor. That work cancels any scheduling run still
 * waiting and queues a new one on a one-thread scheduled executor after one second, so requests
 * that arrive close together end in one run with the latest data. Each run first cancels the
 * agenda, timetable and event-reminder alarms, then schedules every category again, each gated by
 * ReminderSettings. createNotificationChannels is independent of this flow.
 */
package app.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import zalbevik.android.gradehelper.realm.Holiday
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.notifications.AlarmReceiver
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.Lesson
import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.floor

object NotificationScheduler {

    /**
     * A single thread runs every replaceDelayedTask call in turn, so scheduledFutures, a plain
     * mutable list, is only changed from this thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * One worker thread, so scheduling runs never overlap.
     */
    private val scheduler = ScheduledThreadPoolExecutor(1)
    private val scheduledFutures = mutableListOf<ScheduledFuture<*>>()

    fun scheduleInBackground(context: Context, events: List<CalendarEvent>, lessons: List<Lesson>, holidays: List<Holiday>) {
        // Returns immediately. The lists and context are kept until the delayed run uses them.
        executor.submit(ScheduleInBackgroundTask(context, lessons, holidays, events))
    }

    private fun cancelAgenda(context: Context) {
        // Each cancel helper passes a fresh intent that has the category's action and no extras.
        // Which alarms it matches is decided by AlarmScheduler.
        AlarmScheduler.cancel(context, agendaIntent(context))
    }

    private fun cancelEventReminders(context: Context) {
        AlarmScheduler.cancel(context, eventReminderIntent(context))
    }

    private fun cancelTimetable(context: Context) {
        AlarmScheduler.cancel(context, timetableIntent(context))
    }

    private fun agendaIntent(context: Context): Intent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = "zalbevik.android.gradehelper.notifications.agenda"
        return intent
    }

    private fun eventReminderIntent(context: Context, event: CalendarEvent? = null): Intent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = "zalbevik.android.gradehelper.notifications.event_remind_at"
        // Without an event the intent carries no event_id. This form is the one passed to
        // cancelEventReminders.
        if (event != null) intent.putExtra("event_id", event.id)
        return intent
    }

    private fun timetableIntent(context: Context): Intent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = "zalbevik.android.gradehelper.notifications.timetable"
        return intent
    }

    private fun lessonIntent(context: Context, lesson: Lesson2): Intent {
        val intent = Intent(context, AlarmReceiver::class.java)
        // Uses the same action as timetableIntent, so cancelTimetable works on lesson alarms. The
        // start and end extras are added only when they are non-null, as Long minute values.
        intent.action = "zalbevik.android.gradehelper.notifications.timetable"
        intent.putExtra("lesson_id", lesson.lesson.id)
        lesson.startTime?.let { intent.putExtra("lesson_start_time_in_minutes", it.toLong()) }
        lesson.endTime?.let { intent.putExtra("lesson_end_time_in_minutes", it.toLong()) }
        return intent
    }

    private class ScheduleInBackgroundTask(private val context: Context, private val lessons: List<Lesson>, private val holidays: List<Holiday>, private val events: List<CalendarEvent>) : Runnable {
        override fun run() {
            replaceDelayedTask(context, lessons, holidays, events)
        }
    }

    private class ScheduleNotificationsTask(private val context: Context, private val lessons: List<Lesson>, private val holidays: List<Holiday>, private val events: List<CalendarEvent>) : Runnable {
        override fun run() {
            scheduleNotifications(context, lessons, holidays, events)
        }
    }

    // Cancels any pending run and schedules a new one after one second
    private fun replaceDelayedTask(context: Context, lessons: List<Lesson>, holidays: List<Holiday>, events: List<CalendarEvent>) {
        for (future in scheduledFutures) {
            // cancel(false) does not interrupt a run that has already started; it only drops one
            // still waiting. The list holds at most one future, because it is cleared before every
            // add.
            future.cancel(false)
        }

        scheduledFutures.clear()
        // The one-second delay lets a later request replace this one before any alarms are
        // touched.
        val future = scheduler.schedule(
                ScheduleNotificationsTask(context, lessons, holidays, events), 1000, TimeUnit.MILLISECONDS
        )
        scheduledFutures.add(future)
    }

    private fun scheduleNotifications(context: Context, lessons: List<Lesson>, holidays: List<Holiday>, events: List<CalendarEvent>) {
        val settings = ReminderSettings(context)
        // All three categories are cancelled before any are scheduled, so each run replaces the
        // previous alarms instead of adding to them, and a category that is now disabled is left
        // with none.
        cancelAgenda(context)
        cancelTimetable(context)
        cancelEventReminders(context)

        scheduleAgenda(context, settings)
        scheduleTimetable(context, lessons, holidays, settings)
        scheduleEventReminders(context, events, settings)
    }

    /**
     * Covers today plus the next 13 days, keeps only the selected weekdays, and schedules each
     * selected time on each kept date. For example, on a Monday at 10:00 with Monday selected and
     * times {08:00, 18:00}: today's 08:00 is skipped, today's 18:00 is scheduled, and next Monday
     * gets both.
     */
    private fun scheduleAgenda(context: Context, settings: ReminderSettings) {
        if (!settings.isCategoryEnabled(NotificationCategory.AGENDA)) return

        val daysOfWeek = settings.daysOfWeek
        val times = settings.timesOfDay
        val now = LocalDateTime.now()

        val dates = (0 until 14L)
                .map { now.plusDays(it).toLocalDate() }
                .filter { daysOfWeek.contains(it.dayOfWeek) }

        for (date in dates) {
            for (time in times) {
                val triggerAt = LocalDateTime.of(date, time)
                // Only triggers strictly after the current moment are scheduled.
                if (now.isBefore(triggerAt)) {
                    Log.i(NotificationManager::class.java.simpleName, "[agenda] scheduled at: $triggerAt")
                    AlarmScheduler.schedule(context, agendaIntent(context),
                            AlarmScheduler.requestCode(context), triggerAt)
                }
            }
        }
    }

    private fun scheduleEventReminders(context: Context, events: List<CalendarEvent>, settings: ReminderSettings) {
        // Event reminders are gated by the same AGENDA setting as the agenda digest.
        if (!settings.isCategoryEnabled(NotificationCategory.AGENDA)) return

        // A reminder date with no time fires at 09:00.
        val componentTime = LocalTime.of(9, 0)
        val now = LocalDateTime.now()
        val until = now.plusDays(14L)
        val eventsWithReminder = events.filter { it.remindAt?.isNotEmpty() == true }

        for (event in eventsWithReminder) {
            // The filter above already dropped null lists; this check satisfies the compiler for
            // the property read.
            val remindAtDates = event.remindAt ?: continue
            for (remindAt in remindAtDates) {
                val date = remindAt.date ?: continue
                val time = remindAt.time ?: componentTime
                val triggerAt = LocalDateTime.of(date, time)
                // A trigger equal to now or to the 14-day limit is kept. A reminder further out is
                // skipped until a later run brings it into range.
                if (triggerAt.isBefore(now) || triggerAt.isAfter(until)) continue
                Log.i(NotificationManager::class.java.simpleName, "[event_remind_at] scheduled at: $triggerAt")
                AlarmScheduler.schedule(context, eventReminderIntent(context, event),
                        AlarmScheduler.requestCode(context), triggerAt)
            }
        }
    }

    private fun scheduleTimetable(context: Context, lessons: List<Lesson>, holidays: List<Holiday>, settings: ReminderSettings) {
        // The timetable of the first lesson is used for every date. An empty lesson list or a null
        // timetable means no lesson alarms are set.
        if (!settings.isCategoryEnabled(NotificationCategory.TIMETABLE)) return

        val lesson = lessons.firstOrNull()
        val timetable = lesson?.timetable ?: return
        val now = LocalDateTime.now()
        val firstDay = TimetableTimeFormat.firstDayOfWeek(context)
        val minutesToUpcoming = settings.maxMinutesToUpcoming

        val dates = (0 until 14L)
                .map { now.plusDays(it).toLocalDate() }

        for (date in dates) {
            val lessonsOnDate = TimetableTimeFormat.lessonsOn(lessons, date, timetable, holidays, firstDay)
            for (lessonOnDate in lessonsOnDate) {
                // The start value is split into hours and minutes by 60, then moved earlier by the
                // lead time. For example, 500 gives 8 and 20, which is 08:20, and with a 10-minute
                // lead the alarm is at 08:10. An hour outside 0–23 throws and skips that lesson.
                val startTimeInMinutes = lessonOnDate.startTime?.toLong()?.toDouble() ?: continue
                val startTimeStr = try {
                    LocalTime.of(floor(startTimeInMinutes / 60).toInt(),
                            floor(startTimeInMinutes % 60).toInt())
                            .minusMinutes(minutesToUpcoming.toLong())
                } catch (ignored: DateTimeException) {
                    continue
                }

                val triggerAt = LocalDateTime.of(date, startTimeStr)

                // Lessons whose reminder time has already passed today get no alarm.
                if (now.isBefore(triggerAt)) {
                    Log.i(NotificationManager::class.java.simpleName, "[lesson] scheduled at: $triggerAt")
                    AlarmScheduler.schedule(context, lessonIntent(context, lessonOnDate),
                            AlarmScheduler.requestCode(context), triggerAt)
                }
            }
        }
    }

    fun createNotificationChannels(context: Context) {
        // Channels exist only on API 26 and later. If the service is not a NotificationManager,
        // the method returns without creating any. Creating a channel whose ID already exists
        // updates that channel instead of adding a second one, so this can run repeatedly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            val resources = context.resources
            val channels = arrayOf(
                    NotificationChannel(
                            "ch_agenda",
                            resources.getString(R.string.drawer_homework),
                            NotificationManager.IMPORTANCE_HIGH
                    ),
                    NotificationChannel(
                            "ch_timetable",
                            resources.getString(R.string.drawer_timetable),
                            NotificationManager.IMPORTANCE_HIGH
                    ))

            manager.createNotificationChannels(channels.toList())
        }
    }
}
