/*
 * Reacts to boot, time-zone and clock-change broadcasts by logging which one arrived and calling
 * NotificationHelper.scheduleAll; any other action is ignored.
 */
package zalbevik.android.gradehelper.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a null String throws NullPointerException, so a null action must return
        // first.
        if (action == null) return;
        String msg;
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                msg = "Boot completed";
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
                msg = "Timezone changed";
                break;
            case Intent.ACTION_TIME_CHANGED:
                msg = "Device time changed";
                break;
            default:
                // Unlisted actions return before logging, so they trigger no rescheduling.
                return;
        }
        Log.d("NotificationStarter", msg);
        NotificationHelper.scheduleAll(context);
    }
}
