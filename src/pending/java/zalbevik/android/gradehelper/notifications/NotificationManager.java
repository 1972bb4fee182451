/*
 * Stores which notification categories are on in shared preferences and drives a repeating alarm
 * that broadcasts a tick to AlarmReceiver while any category is on. The public setters add or
 * remove a category in the stored set. updateNotifications then starts or cancels the alarm,
 * depending on whether the set is empty, and sends one tick right away. getPendingIntent builds
 * the same broadcast for scheduling, cancelling and the immediate send, so all three refer to one
 * alarm. The last notification time is read and written through the package-private getter and
 * setter.
 */
package zalbevik.android.gradehelper.notifications;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.settings.PreferenceKeys;

import java.util.HashSet;
import java.util.Set;

public class NotificationManager {
    private final static String TAG = "NotificationManager";

    /**
     * Needs API 26 because NotificationChannel exists only from there. Creates two channels at
     * default importance and without launcher badges: "ch_agenda" with lights and vibration, and
     * "ch_timetable" with neither. If the system service is missing, nothing is created.
     */
    @RequiresApi(api = 26)
    public static void createChannels(@NonNull Context context){
        android.app.NotificationManager manager = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager!=null){
            Resources res = context.getResources();

            // Agenda Channel
            NotificationChannel chAgenda = new NotificationChannel(
                    "ch_agenda",
                    res.getString(R.string.drawer_homework),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            chAgenda.enableLights(true);
            chAgenda.enableVibration(true);
            chAgenda.setShowBadge(false);
            manager.createNotificationChannel(chAgenda);

            // Timetable Channel
            NotificationChannel chTimetable = new NotificationChannel(
                    "ch_timetable",
                    res.getString(R.string.drawer_timetable),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            chTimetable.enableLights(false);
            chTimetable.enableVibration(false);
            chTimetable.setShowBadge(false);
            manager.createNotificationChannel(chTimetable);
        }
    }

    /**
     * Enabling or disabling writes the category set and then reschedules through
     * updateNotifications, so callers make no separate start call.
     */
    public static void setAgendaNotificationsEnabled(@NonNull Context context, boolean enabled){
        if(enabled) addNotificationCategory(context, "category_agenda");
        else removeNotificationCategory(context, "category_agenda");
    }

    public static boolean getAgendaNotificationsEnabled(@NonNull Context context) {
        Set<String> categories = getNotificationCategories(context);
        return categories.contains("category_agenda");
    }

    public static void setTimetableNotificationsEnabled(@NonNull Context context, boolean enabled) {
        if(enabled) addNotificationCategory(context, "category_timetable");
        else removeNotificationCategory(context, "category_timetable");
    }

    public static boolean getTimetableNotificationsEnabled(@NonNull Context context) {
        Set<String> categories = getNotificationCategories(context);
        return categories.contains("category_timetable");
    }

    /**
     * True once the categories key has been written at all, including as an empty set after the
     * last category is removed. It therefore separates a never-configured state from one where
     * everything was turned off.
     */
    static boolean isConfigured(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        return prefs.contains("pref_notifications_categories");
    }

    /**
     * Notifications run while at least one category is stored; an absent key reads as an empty set
     * and so counts as off.
     */
    private static boolean isEnabled(@NonNull Context context){
        return getNotificationCategories(context).size() > 0;
    }

    /**
     * Cancels any earlier schedule before setting a new one, so repeated calls leave one alarm.
     * The last notification time is seeded with the current time only when it reads -1, which
     * happens on first start or after the last category was removed.
     */
    private static void startNotifications(@NonNull Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(manager!=null){
            // Stop any previous notification schedule
            stopNotifications(context);

            // Initialize the last notification time if missing
            if(getLastNotificationTime(context) < 0) {
                Log.d(TAG, "Last notification time not set");
                setLastNotificationTime( context, System.currentTimeMillis() );
            }

            // Fires first at once, then about every 90 seconds: fifteen minutes is 900,000 ms, and
            // divided by 10 that is 90,000 ms. As an inexact RTC alarm, the system may shift or
            // batch deliveries and does not wake the device.
            manager.setInexactRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis(),
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES / 10,
                    getPendingIntent(context)
            );
        }
    }

    /**
     * Cancels the alarm matched by the same PendingIntent and then calls AlarmReceiver.dismissAll;
     * both are skipped if the alarm service is unavailable.
     */
    private static void stopNotifications(@NonNull Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if( manager != null ){
            manager.cancel( getPendingIntent(context) );

            AlarmReceiver.dismissAll(context);
        }
    }

    public static void updateNotifications(@NonNull Context context){
        if(isEnabled(context)) startNotifications(context);
        else stopNotifications(context);

        // Sends one tick immediately whether the alarm was started or stopped, so the receiver
        // gets a broadcast without waiting for the next alarm.
        notifyReceiver(context);
    }

    private static void notifyReceiver(@NonNull Context context){
        // A cancelled PendingIntent only prints its stack trace; the method returns normally.
        try { getPendingIntent(context).send(); }
        catch (PendingIntent.CanceledException e) { e.printStackTrace(); }
    }

    /**
     * Reads a copy of the set and adds the category; a duplicate leaves the set unchanged. It
     * commits synchronously, so the write is finished before updateNotifications reads the set
     * again.
     */
    @SuppressLint("ApplySharedPref")
    private static void addNotificationCategory(@NonNull Context context, @NonNull String category) {
        Set<String> categories = getNotificationCategories(context);
        categories.add(category);

        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putStringSet("pref_notifications_categories", categories);
        prefs.commit();

        updateNotifications(context);
    }

    @SuppressLint("ApplySharedPref")
    private static void removeNotificationCategory(@NonNull Context context, @NonNull String category) {
        Set<String> categories = getNotificationCategories(context);
        categories.remove(category);

        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putStringSet("pref_notifications_categories", categories);

        // Clearing the last notification time when no category is left makes
        // getLastNotificationTime return -1. The next startNotifications then reseeds it with the
        // time of re-enabling.
        if(categories.isEmpty()){
            Log.d(TAG, "Last notification time removed");
            prefs.remove("pref_notifications_last_notification_time");
        }
        prefs.commit();

        updateNotifications(context);
    }

    private static Set<String> getNotificationCategories(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        Set<String> categories = prefs.getStringSet(
                "pref_notifications_categories", null);
        // Returns a fresh HashSet in every case, so callers may change it without touching the set
        // instance held by SharedPreferences; a missing key yields an empty set.
        return categories != null ? new HashSet<>(categories) : new HashSet<String>();
    }

    /**
     * Uses apply, so the value is visible in memory right away and written to disk asynchronously.
     */
    static void setLastNotificationTime(@NonNull Context context, long timeInMillis) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putLong("pref_notifications_last_notification_time", timeInMillis);
        prefs.apply();
    }

    static long getLastNotificationTime(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        // -1 means unset; startNotifications checks for a negative value.
        return prefs.getLong("pref_notifications_last_notification_time", -1);
    }

    /**
     * Uses the same component, action, request code 0 and flags on every call, so each result
     * matches the one held by AlarmManager. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * match, and none are set here.
     */
    private static PendingIntent getPendingIntent(@NonNull Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("zalbevik.android.gradehelper.notifications.ACTION_TICK");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
