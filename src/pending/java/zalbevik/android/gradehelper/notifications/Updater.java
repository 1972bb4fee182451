/*
 * Carries settings kept under other preference keys over to the keys the rest of the app reads.
 * v126.update copies the notification flags, a scheduled time string and a default-tab index into
 * NotificationManager, NotificationSettings and the default-navigation preference. v41.update
 * writes a default schedule and notification flags only when NotificationManager reports no
 * configuration. Each update needs only a Context and works on the shared file from
 * PreferenceKeys.
 */
package zalbevik.android.gradehelper.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.settings.PreferenceKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Updater {
    public static class v126 {

        /**
         * Integer tab codes as stored under PREF_TAB_DEFAULT; codes 6 to 8 are not listed, so they
         * map to no destination.
         */
        private static final int TAB_GRADES = 0;
        private static final int TAB_SUBJECTS = 1;
        private static final int TAB_TIMETABLE = 2;
        private static final int TAB_CALENDAR = 3;
        private static final int TAB_AGENDA = 4;
        private static final int TAB_ATTENDANCE = 5;
        private static final int TAB_TEACHERS = 9;
        private static final int TAB_HOME = 10;

        private static final String NOTIFICATION_SCHEDULED = "NOTIFICATION_SCHEDULED";
        private static final String NOTIFICATION_SCHEDULED_TIME = "NOTIFICATION_SCHEDULED_TIME";
        private static final String PREF_TAB_DEFAULT = "pref_tab_default";

        public static void update(@NonNull Context context) {
            SharedPreferences preferences = PreferenceKeys.getPreferences(context);

            // Nothing changes when the key is absent; when it is present, agenda notifications
            // follow the stored flag and timetable notifications are always switched off.
            if (preferences.contains(NOTIFICATION_SCHEDULED)) {
                boolean scheduled = preferences.getBoolean(NOTIFICATION_SCHEDULED, false);
                NotificationManager.setAgendaNotificationsEnabled(context, scheduled);
                NotificationManager.setTimetableNotificationsEnabled(context, false);
            }

            ArrayList<Long> schedule = zalbevik.android.gradehelper.notifications.NotificationSettings.getSchedule(context);
            if (preferences.contains(NOTIFICATION_SCHEDULED_TIME)) {
                // An existing schedule is never overwritten. If the time cannot be parsed, the
                // empty list is still saved.
                if (schedule.size() <= 0) {
                    Date date = getScheduledTime(preferences);
                    if (date != null) {
                        schedule.add(date.getTime());
                    }
                    zalbevik.android.gradehelper.notifications.NotificationSettings.setSchedule(context, schedule);
                }
            }

            // The fallback of -1 matches no case, so an absent key writes nothing.
            int defaultTab = preferences.getInt(PREF_TAB_DEFAULT, -1);
            NavigationIdentifier navigationIdentifier = getDefaultNavigationIdentifier(defaultTab);
            if (navigationIdentifier != null && navigationIdentifier != NavigationIdentifier.NONE) {
                setDefaultNavigationIdentifier(context, navigationIdentifier);
            }
        }

        /**
         * Returns null for an empty or unparsable string. With no date fields in the pattern, the
         * parsed time falls on the epoch day in the default time zone, so getTime() gives a
         * time-of-day offset.
         */
        private static Date getScheduledTime(@NonNull SharedPreferences preferences) {
            Date date = null;
            String value = preferences.getString(NOTIFICATION_SCHEDULED_TIME, "");
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:sss", Locale.ENGLISH);
                date = format.parse(value);
            } catch (ParseException e) {
            }
            return date;
        }

        @Nullable
        private static NavigationIdentifier getDefaultNavigationIdentifier(int tab) {
            NavigationIdentifier navigationIdentifier;
            // For example, 10 gives HOME and 4 gives AGENDA, while any unlisted code such as 7
            // gives null.
            switch (tab) {
                case TAB_HOME:
                    navigationIdentifier = NavigationIdentifier.HOME;
                    break;
                case TAB_GRADES:
                    navigationIdentifier = NavigationIdentifier.GRADES;
                    break;
                case TAB_SUBJECTS:
                    navigationIdentifier = NavigationIdentifier.SUBJECTS;
                    break;
                case TAB_TIMETABLE:
                    navigationIdentifier = NavigationIdentifier.TIMETABLE;
                    break;
                case TAB_TEACHERS:
                    navigationIdentifier = NavigationIdentifier.TEACHERS;
                    break;
                case TAB_CALENDAR:
                    navigationIdentifier = NavigationIdentifier.CALENDAR;
                    break;
                case TAB_ATTENDANCE:
                    navigationIdentifier = NavigationIdentifier.ATTENDANCE;
                    break;
                case TAB_AGENDA:
                    navigationIdentifier = NavigationIdentifier.AGENDA;
                    break;
                default:
                    navigationIdentifier = null;
                    break;
            }
            return navigationIdentifier;
        }

        private static void setDefaultNavigationIdentifier(@NonNull Context context, @NonNull NavigationIdentifier navigationIdentifier) {
            SharedPreferences.Editor editor = PreferenceKeys.getPreferences(context).edit();
            // Stores the enum's getValue() number, so readers must convert it back through that
            // same value.
            editor.putInt(PreferenceKeys.PREF_DEFAULT_NAVIGATION_IDENTIFIER, navigationIdentifier.getValue());
            // apply() writes asynchronously, so the method returns before the value reaches disk.
            editor.apply();
        }
    }

    public static class v41 {
        public static void update(@NonNull Context context) {
            // Settings the user has already configured are left untouched.
            if (!NotificationManager.isConfigured(context)) {
                NotificationSettings.setSchedule(context, NotificationSettings.getDefaultSchedule());
                NotificationManager.setAgendaNotificationsEnabled(context, true);
                NotificationManager.setTimetableNotificationsEnabled(context, false);
            }
        }
    }
}
