package zalbevik.android.gradehelper.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Reschedules all pending notifications after boot or system-time change.
 *
 * Handles:
 * - ACTION_BOOT_COMPLETED: device rebooted
 * - ACTION_TIME_CHANGED: user manually changed the clock
 * - ACTION_TIMEZONE_CHANGED: device moved to a different timezone
 *
 * Rescheduling is done by enqueueing [NotificationOneTimeSchedulerWorker].
 */
class BootReceiver : BroadcastReceiver() {
    companion object {
        private val TAG = BootReceiver::class.simpleName
    }

    /**
     * All three broadcasts take this same path. enqueueSchedule uses unique work with KEEP, so
     * several broadcasts arriving together yield a single scheduling run.
     */
    private fun rescheduleNotifications(context: Context) {
        NotificationOneTimeSchedulerWorker.enqueueSchedule(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // There is no else branch, so any other action falls through and nothing is scheduled.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                Log.d(TAG, "Boot completed")
                rescheduleNotifications(context)
            }

            Intent.ACTION_TIME_CHANGED -> {
                Log.d(TAG, "Device time changed")
                rescheduleNotifications(context)
            }

            Intent.ACTION_TIMEZONE_CHANGED -> {
                Log.d(TAG, "Timezone changed")
                rescheduleNotifications(context)
            }
        }
    }

}
