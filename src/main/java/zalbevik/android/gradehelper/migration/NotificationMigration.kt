/*
 * Carries older notification preferences over into ReminderSettings and then starts follow-up
 * work. migrate marks first setup as complete when any school database names exist, and turns the
 * stored excluded weekdays into the set of allowed days. It also converts stored schedule
 * timestamps into times of day, and only then enqueues the notification scheduler and
 * MetadataMigrationWorker.
 */
package zalbevik.android.gradehelper.migration

import android.content.Context
import androidx.core.content.edit
import zalbevik.android.gradehelper.notifications.NotificationOneTimeSchedulerWorker
import db.migrations.DatabaseFinder
import app.settings.callbacks.PreferencesHelper
import app.settings.ReminderSettings
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.Calendar

object NotificationMigration {
    fun migrate(context: Context) {
        val schoolNames = DatabaseFinder.getNames(context, true)

        PreferencesHelper.getPreferences(context).edit {
            putBoolean("completed_first_setup", schoolNames.isNotEmpty())
        }

        val reminderSettings = ReminderSettings(context)
        // Example: stored exclusions {"6", "7"} become Saturday and Sunday, leaving Monday to
        // Friday; with no stored set, every day stays allowed.
        val allDaysExcept = DayOfWeek.entries.toMutableList().apply {
            removeAll(loadExcludedDays(context))
        }.toSet()
        reminderSettings.setDaysOfWeek(allDaysExcept)
        reminderSettings.setTimesOfDay(loadScheduleTimes(context).toSet())

        NotificationOneTimeSchedulerWorker.enqueueSchedule(context)
        MetadataMigrationWorker.enqueue(context)
    }

    private fun loadScheduleTimes(context: Context): List<LocalTime> {
        val schedule = arrayListOf<LocalTime>()
        val calendar = Calendar.getInstance()

        val stringSet = PreferencesHelper.getPreferences(context).getStringSet(
            "pref_notifications_schedule", null)
        // Each value is read as epoch milliseconds in the default time zone and reduced to hour
        // and minute, dropping seconds. The minute argument reads the calendar that was set while
        // computing the hour, so the two arguments must stay in this order. A value that fails to
        // parse is skipped through return@forEach.
        stringSet?.forEach { value ->
            LocalTime.of(
                try {
                    calendar.timeInMillis = value.toLong()
                    calendar[Calendar.HOUR_OF_DAY]
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: return@forEach,
                try {
                    calendar[Calendar.MINUTE]
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: return@forEach
            ).let {
                schedule.add(it)
            }
        }

        return schedule
    }

    private fun loadExcludedDays(context: Context): List<DayOfWeek> {
        val exclusions = arrayListOf<DayOfWeek>()

        val stringSet = PreferencesHelper.getPreferences(context).getStringSet(
            "pref_notifications_excluded_days", null)
        // Values follow the numbering DayOfWeek.of expects, 1 for Monday to 7 for Sunday.
        // Non-numeric or out-of-range values throw, are printed and skipped.
        stringSet?.forEach { value ->
            try {
                DayOfWeek.of(value.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }?.let {
                exclusions.add(it)
            }
        }

        return exclusions
    }
}
