/*
 * Schedules and cancels broadcast alarms. requestCode hands out increasing codes from a counter
 * kept in its own preferences file, and schedule registers a broadcast PendingIntent under one of
 * those codes. cancel walks every code handed out so far and removes the pending intents built
 * from the same intent.
 */
package app.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Sets and cancels the notification alarms. Each alarm gets its own request code, so alarms of the
 * same intent at different times don't replace each other; cancel clears every code handed out.
 */
object AlarmScheduler {
    private const val PREFS = "alarm_scheduler"
    private const val KEY_NEXT_CODE = "next_request_code"

    /**
     * Returns the stored counter and saves counter + 1, so the first call gives 0, the next 1, and
     * so on. apply updates the in-memory value at once, so the next call already sees the new
     * count.
     */
    fun requestCode(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val code = prefs.getInt(KEY_NEXT_CODE, 0)
        prefs.edit().putInt(KEY_NEXT_CODE, code + 1).apply()
        return code
    }

    fun schedule(context: Context, intent: Intent, requestCode: Int, triggerAt: LocalDateTime) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // FLAG_UPDATE_CURRENT makes a second schedule with the same code and an equal intent
        // replace the extras of the existing pending intent rather than add another.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Converts the local date-time through the device's current zone, so the alarm fires at
        // that wall-clock time as the zone stands now.
        val millis = triggerAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // From Android 12, exact alarms need permission. Without it an inexact alarm is set
        // instead, so scheduling still goes through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
        }
    }

    fun cancel(context: Context, intent: Intent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val count = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_NEXT_CODE, 0)
        // Counts from 0 up to the counter, for example codes 0, 1 and 2 after three requestCode
        // calls. FLAG_NO_CREATE returns null for codes with no pending intent matching this
        // intent, and those codes are skipped.
        for (code in 0 until count) {
            val pendingIntent = PendingIntent.getBroadcast(context, code, intent,
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: continue
            alarmManager.cancel(pendingIntent)
            // Also cancels the PendingIntent itself, so FLAG_NO_CREATE no longer finds it on a
            // later cancel.
            pendingIntent.cancel()
        }
    }
}
