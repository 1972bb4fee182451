/*
 * Stops the repeating tick alarm and forgets when the last notification fired. AlarmManager.cancel
 * only matches a PendingIntent equal to the scheduled one, so the intent is rebuilt with the same
 * receiver, action and request code 0. The preference key is then removed with an asynchronous
 * apply.
 */
package app.startup

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.notifications.AlarmReceiver

object NotificationAlarmReset {

    private fun createTickPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = "zalbevik.android.gradehelper.notifications.ACTION_TICK"
        // From Android 12 (S) on, a PendingIntent must state its mutability, so FLAG_MUTABLE is
        // added only on those versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }
    }

    /**
     * Cancels the tick alarm and clears the last notification time.
     */
    fun cancelTickAlarm(context: Context) {
        // If the service lookup does not yield an AlarmManager, the cancel is skipped, but the
        // preference is still cleared.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = createTickPendingIntent(context)
        alarmManager?.cancel(intent)

        val prefs = PreferencesHelper.getPreferences(context)
        val editor = prefs.edit()
        editor.remove("pref_notifications_last_notification_time")
        editor.apply()
    }
}
