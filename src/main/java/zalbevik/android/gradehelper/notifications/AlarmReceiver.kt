/*
 * Receives alarm broadcasts and turns them into notifications for a single event reminder, an
 * agenda of upcoming events, or a timetable lesson. onReceive routes on the intent action to one
 * handler per kind. Each handler first checks that its category is enabled in ReminderSettings and
 * reads any IDs from the extras. It then launches a coroutine in the application's
 * applicationScope that waits a second, loads the selected planner and needed data through the
 * application's repositories, and posts through NotificationManager. That coroutine keeps running
 * after onReceive has returned.
 */
package zalbevik.android.gradehelper.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import androidx.lifecycle.asFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.settings.NotificationCategory
import app.settings.NotificationFactory
import app.settings.ReminderSettings

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(myContext: Context, intent: Intent) {
        Log.d(TAG, "Received intent with action: ${intent.action}")

        // Actions other than these three are logged above and otherwise ignored.
        when (intent.action) {
            "zalbevik.android.gradehelper.notifications.event_remind_at" -> {
                showEventReminder(myContext, intent)
            }
            "zalbevik.android.gradehelper.notifications.agenda" -> {
                showAgendaNotification(myContext)
            }
            "zalbevik.android.gradehelper.notifications.timetable" -> {
                showTimetableNotification(myContext, intent)
            }
        }
    }

    private fun showEventReminder(myContext: Context, intent: Intent) {
        // Check if category enabled
        val reminderSettings = ReminderSettings(myContext)
        // Event reminders are gated by the AGENDA category, the same switch that controls the
        // agenda summary.
        if (!reminderSettings.isCategoryEnabled(NotificationCategory.AGENDA)) {
            Log.w(TAG, "Notification ignored: agenda notifications are disabled")
            return
        }

        // Parse event parameter
        val eventId = try {
            // A missing extras bundle throws on !! and a missing key yields null; both lead to the
            // warning and early return below.
            intent.extras!!.getString("event_id")
        } catch (e: Exception) {
            null
        } ?: run {
            Log.w(TAG,"Received invalid request for event_remind_at notification: missing parameters")
            return
        }

        val application = myContext.applicationContext as MyApplication

        application.applicationScope.launch {
            delay(1000)
            val plannerRepository = application.plannerRepository
            val planner = plannerRepository.getSelectedPlanner()
            if (planner == null) {
                Log.w(TAG, "Error while processing event_remind_at notification: selected planner could not be found.")
                return@launch
            }

            // asFlow().first() suspends until the repository's LiveData emits its first value, and
            // only that snapshot is used.
            val event = application.eventRepository.getEvent(planner.id, eventId).asFlow().first()
            if (event == null) {
                Log.w(TAG, "Error while processing event_remind_at notification: event is invalid")
                return@launch
            }

            val notificationService = myContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The notification ID is the hash of the event ID, so a later reminder for the same
            // event replaces the earlier one instead of stacking.
            notificationService?.notify(
                eventId.hashCode(),
                NotificationFactory.buildEventNotification(myContext, event)
            )
        }
    }

    private fun showAgendaNotification(myContext: Context) {
        // Check if category enabled
        val reminderSettings = ReminderSettings(myContext)
        if (!reminderSettings.isCategoryEnabled(NotificationCategory.AGENDA)) {
            Log.w(TAG, "Notification ignored: agenda notifications are disabled")
            return
        }

        val application = myContext.applicationContext as MyApplication

        application.applicationScope.launch {
            delay(1000)
            val plannerRepository = application.plannerRepository
            val planner = plannerRepository.getSelectedPlanner()
            // The range has no lower bound, and its upper bound is tomorrow's date. Without a
            // selected planner, an empty list is passed on instead of ending the job.
            val events = planner?.id?.let { application.eventRepository.getEventsInRange(
                plannerId = it,
                start = null,
                end = LocalDate.now().plusDays(1),
            ).asFlow().first() } ?: emptyList()

            val notification = NotificationFactory.buildUpcomingEventsNotification(myContext, events)

            // When the factory returns null, nothing is shown; otherwise the fixed ID 1 makes each
            // agenda notification replace the previous one.
            notification?.let {
                val notificationService = myContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationService?.notify(1, it)
            }
        }
    }

    private fun showTimetableNotification(myContext: Context, intent: Intent) {
        // Check if category enabled
        val reminderSettings = ReminderSettings(myContext)
        if (!reminderSettings.isCategoryEnabled(NotificationCategory.TIMETABLE)) {
            Log.d(TAG, "Notification ignored: timetable notifications are disabled")
            return
        }

        // Parse lesson parameter
        val lessonId = try {
            intent.extras!!.getString("lesson_id")
        } catch (e: Exception) {
            null
        }
        val startTime = try {
            // getLong returns 0 for a missing key, so these two values become null only when the
            // extras bundle itself is absent.
            intent.extras!!.getLong("lesson_start_time_in_minutes")
        } catch (e: Exception) {
            null
        }
        val endTime = try {
            intent.extras!!.getLong("lesson_end_time_in_minutes")
        } catch (e: Exception) {
            null
        }

        // job stays null exactly when a parameter is missing, which the check after this block
        // reports.
        val job = if (lessonId == null || startTime == null || endTime == null) {
            null
        } else {
            Log.d(TAG, "Received request for timetable notification with lesson_id: $lessonId")

            val application = myContext.applicationContext as MyApplication

            application.applicationScope.launch {
                delay(1000)
                val plannerRepository = application.plannerRepository
                val timetableRepository = application.timetableRepository
                val planner = plannerRepository.getSelectedPlanner()
                if (planner == null) {
                    Log.d(TAG, "Error while processing timetable notification: selected planner could not be found.")
                    return@launch
                }

                // The lesson is looked up only in the selected timetable of the selected planner,
                // so a lesson from another timetable is reported as invalid.
                val timetable = timetableRepository.getTimetable(
                    planner.id,
                    timetableRepository.getSelectedTimetableId()
                )
                if (timetable == null) {
                    Log.d(TAG, "Error while processing timetable notification: selected timetable could not be found.")
                    return@launch
                }

                val lesson = application.lessonRepository.findLesson(timetable.id, lessonId)
                if (lesson == null) {
                    Log.d(TAG, "Error while processing timetable notification: lesson is invalid")
                    return@launch
                }

                val notificationService = myContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                // Posting under the hash of the lesson ID lets a repeated alarm for the same
                // lesson replace its notification instead of adding another.
                notificationService?.notify(
                    lessonId.hashCode(),
                    NotificationFactory.buildLessonNotification(myContext, lesson, startTime, endTime)
                )
            }
        }
        if (job == null) {
            Log.w(TAG, "Received invalid request for timetable notification: missing parameters")
            return
        }
    }

    companion object {
        const val TAG = "AlarmReceiver"
    }
}
