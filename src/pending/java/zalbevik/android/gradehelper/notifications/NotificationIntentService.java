/*
 * Builds and posts one status-bar notification that counts and lists tomorrow's items, on the
 * IntentService worker thread. Callers start it with the intent from
 * createIntentStartNotificationService, whose action sends onHandleIntent to
 * processStartNotification. That method merges items from the default database and, when sync is
 * on, from the Service's database. It collects their titles, formats the count into the title,
 * adds one inbox line per title, sets the alert defaults and the tap and dismiss intents, then
 * posts.
 */
package zalbevik.android.gradehelper.Notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class NotificationIntentService extends IntentService {

    /**
     * The same id serves as the notification id and the PendingIntent request code, so each new
     * post replaces the earlier notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    /**
     * Intents run one at a time on the worker thread. An intent with neither action does nothing
     * here but still reaches the finally block.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                processStartNotification();
            }
            if (ACTION_DELETE.equals(action)) {
                processDeleteNotification(intent);
            }
        } finally {
            // Releases any wake lock that WakefulBroadcastReceiver attached to this intent. It
            // sits in finally so the lock is freed even when building the notification throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processStartNotification() {
        Context c = getApplicationContext();
        DatabaseHelper dh = DatabaseManager.getDefaultHelper(c);

        Service s = NotificationIntentService.getService(c);

        // Only the type filter and the TOMORROW selection are given; the other query arguments are
        // left null or false.
        ArrayList<Item> items = dh.getItems(new Item.ItemType[]{Item.ItemType.ATTENDANCE}, null, null, DatabaseHelper.Selection.TOMORROW
                , null, null, false, null);

        // The synced database is read only when the sync preference is on and both the service and
        // its database are non-null.
        if (s != null) {
            DatabaseHelper dh_sync = s.getDatabase();
            if (dh_sync != null) {
                items.addAll(dh_sync.getItems(new Item.ItemType[]{Item.ItemType.ATTENDANCE}, null, null, DatabaseHelper.Selection.TOMORROW
                        , null, null, false, null));
            }
        }

        ArrayList<String> titleList = new ArrayList<>();

        // Only Homework, Exam and Reminder instances add a title, so other Item kinds drop out and
        // size can be smaller than items.size().
        for (Item i : items) {
            if ((i instanceof Homework)) {
                titleList.add(((Homework) i).getTitle());
            } else if ((i instanceof Exam)) {
                titleList.add(((Exam) i).getTitle());
            } else if ((i instanceof Reminder)) {
                titleList.add(((Reminder) i).getTitle());
            }
        }

        int size = titleList.size();

        String title = getString(R.string.notification_title);

        // MessageFormat fills the {0} placeholder with the title count using locale number
        // formatting, so 3 gives "3" and 1000 gives "1,000" in an English locale.
        title = MessageFormat.format(title, size);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title)
                .setContentText(getString(R.string.notification_details))
                .setSmallIcon(R.drawable.ic_book_white_24dp)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.colorPrimary));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        inboxStyle.setSummaryText(getString(R.string.notification_details));

        for (int i = 0; i < titleList.size(); i++) {
            inboxStyle.addLine(titleList.get(i));
        }

        // Lights are always on, and sound and vibration are added only when enabled. With both
        // enabled the mask is DEFAULT_LIGHTS | DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = 0;
        defaults = defaults | Notification.DEFAULT_LIGHTS;

        if (NotificationManager.isSoundEnabled(getApplicationContext()))
            defaults = defaults | Notification.DEFAULT_SOUND;

        if (NotificationManager.isVibrationEnabled(getApplicationContext()))
            defaults = defaults | Notification.DEFAULT_VIBRATE;

        // With no titles the notification stays collapsed, showing only the title and details
        // text.
        if (size > 0)
            mBuilder.setStyle(inboxStyle);

        mBuilder.setDefaults(defaults);

        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("defaultSection", 4);
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for this request code but replaces
        // its extras with these.
        PendingIntent pending = PendingIntent.getActivity(this, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pending);
        mBuilder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void processDeleteNotification(Intent intent) {
    }


    /**
     * The sync preference counts as enabled when it was never stored. When it is off this returns
     * null, and otherwise it returns whatever getServiceEnabled gives.
     */
    private static Service getService(@NonNull Context context) {
        final SharedPreferences pref = context.getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
        boolean mode = pref.getBoolean("pref_sync_enabled", true);

        return mode ? Service.getServiceEnabled(context) : null;
    }
}
