/*
 * Reads and writes the user's notification options in shared preferences: sound and vibration
 * switches, excluded weekdays, times of day, the minute limit before an upcoming class and an
 * empty-agenda switch. Lists are kept as string sets, so the getters parse them back and skip
 * entries that fail to parse; the schedule is also sorted. The getFormatted methods read a stored
 * value and pass it to NotificationUtils for display text.
 */
package zalbevik.android.gradehelper.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.settings.PreferenceKeys;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class NotificationSettings {

    public static void setSoundEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putBoolean("NOTIFICATION_SOUNDS_ENABLED", enabled);
        prefs.apply();
    }

    public static boolean isSoundEnabled(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        // Defaults to true when the key was never written; the same holds for vibration and the
        // empty-agenda notification.
        return prefs.getBoolean("NOTIFICATION_SOUNDS_ENABLED", true);
    }

    public static void setVibrationEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putBoolean("NOTIFICATION_VIBRATION_ENABLED", enabled);
        prefs.apply();
    }

    public static boolean isVibrationEnabled(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        return prefs.getBoolean("NOTIFICATION_VIBRATION_ENABLED", true);
    }

    /**
     * Rejects negative values with IllegalArgumentException before anything is written. Zero is
     * accepted, and NotificationUtils shows it as the never label.
     */
    static void setMaximumMinutesToUpcomingClass(@NonNull Context context, int minutes)
            throws Exception{
        if(minutes < 0)
            throw new IllegalArgumentException("Minutes can't be less than zero");

        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putInt("pref_max_minutes_to_upcoming_class", minutes);
        prefs.apply();
    }

    static int getMaximumMinutesToUpcomingClass(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        // Falls back to 15 minutes when unset.
        return prefs.getInt("pref_max_minutes_to_upcoming_class", 15);
    }

    public static String getFormattedDays(@NonNull Context context, @NonNull DateUtils.Day.Format dateFormat) {
        ArrayList<Integer> excludedDays = getExcludedDays(context);
        return NotificationUtils.formatDays(context, excludedDays, dateFormat);
    }

    public static String getFormattedSchedule(@NonNull Context context, @NonNull Locale l) {
        ArrayList<Long> schedule = getSchedule(context);
        return NotificationUtils.formatSchedule(context, schedule, l);
    }

    public static String getFormattedMaximumMinutesToUpcomingClass(@NonNull Context context) {
        int maxMinutes = getMaximumMinutesToUpcomingClass(context);
        return NotificationUtils.formatMaximumMinutesToUpcomingClass(context, maxMinutes);
    }

    /**
     * Keeps only non-null values from 1 to 7, and the set drops repeats, so [0, 2, null, 2, 8, 7]
     * is stored as {"2", "7"}. Passing an empty list stores an empty set rather than removing the
     * key.
     */
    public static void setExcludedDays(@NonNull Context context, @NonNull ArrayList<Integer> days) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        Set<String> excludedDays = new HashSet<>(days.size());
        for(Integer i : days)
            if(i != null && i >= 1 && i <= 7)
                excludedDays.add(String.valueOf(i));
        prefs.putStringSet("pref_notifications_excluded_days", excludedDays);
        prefs.apply();
    }

    /**
     * The order of the result follows the stored set's iteration, which is unspecified; unlike
     * getSchedule, this list is not sorted. Entries that are not integers are skipped.
     */
    static ArrayList<Integer> getExcludedDays(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        Set<String> excludedDays = prefs.getStringSet("pref_notifications_excluded_days", null);
        ArrayList<Integer> days = new ArrayList<>();
        if(excludedDays != null){
            for(String s : excludedDays){
                try { days.add(Integer.parseInt(s)); }
                catch (Exception e) { continue; }
            }
        }
        return days;
    }

    /**
     * Each time is stored as its decimal string, so equal timestamps collapse into one entry. A
     * null element becomes the text "null", which getSchedule then skips.
     */
    public static void setSchedule(@NonNull Context context, @NonNull ArrayList<Long> schedule) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        Set<String> scheduledTimes = new HashSet<>(schedule.size());
        for(Long l : schedule)
            scheduledTimes.add( String.valueOf(l) );
        prefs.putStringSet("pref_notifications_schedule", scheduledTimes);
        prefs.apply();
    }

    static ArrayList<Long> getSchedule(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        Set<String> scheduledTimes = prefs.getStringSet("pref_notifications_schedule", null);
        ArrayList<Long> schedule = new ArrayList<>();
        if(scheduledTimes != null){
            for(String s : scheduledTimes){
                try { schedule.add( Long.parseLong(s) ); }
                catch (Exception e) { continue; }
            }
        }
        // Sorting restores the ascending order lost by storing in an unordered set, so the
        // formatter and the dialog see times earliest first.
        Collections.sort(schedule);
        return schedule;
    }

    public static boolean isAgendaEmptyNotificationEnabled(@NonNull Context context) {
        SharedPreferences prefs = PreferenceKeys.getPreferences(context);
        return prefs.getBoolean("pref_agenda_empty_notification_enabled", true);
    }

    public static void setAgendaEmptyNotificationEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences.Editor prefs = PreferenceKeys.getPreferences(context).edit();
        prefs.putBoolean("pref_agenda_empty_notification_enabled", enabled);
        prefs.apply();
    }

    /**
     * Returns a one-element list holding today's date at 16:00:00.000 in the default time zone.
     * Only the hour and minute are read back by the formatters and the dialog.
     */
    public static ArrayList<Long> getDefaultSchedule() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 16);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        ArrayList<Long> scheduledTimes = new ArrayList<>();
        scheduledTimes.add(c.getTimeInMillis());
        return scheduledTimes;
    }

}
