/*
 * Reads and writes reminder notification settings in one SharedPreferences store, which it takes
 * from PreferencesHelper at construction. Each getter parses the stored value and falls back to a
 * default, or to an empty set, when the key is missing. Each setter builds a fresh value and saves
 * it with apply(). Enabled categories are kept as a string set of category keys, which the private
 * add and remove helpers behind setCategoryEnabled rewrite whole. Day and time sets are stored as
 * toString() text and parsed back, and entries that fail to parse are skipped.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.time.DayOfWeek;
import java.time.LocalTime;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.settings.callbacks.PreferencesHelper;

public class ReminderSettings {
    private static final String TAG = "k";
    private final Context context;
    /**
     * Every key this class uses is read from and written to this one store.
     */
    private final SharedPreferences prefs;

    public ReminderSettings(Context context) {
        this.context = context;
        this.prefs = PreferencesHelper.INSTANCE.getPreferences(context);
    }

    /**
     * Reads, changes and writes back the whole category set: the current set is loaded, the
     * category is added, and every entry is mapped back to its key. Because loadCategories drops
     * keys that NotificationCategory.fromKey does not recognize, this write also removes those
     * keys from storage. Adding a category that is already enabled rewrites the same set.
     */
    private void addCategory(NotificationCategory category) {
        if (category != null) {
            Set<NotificationCategory> categories = loadCategories();
            categories.add(category);
            Set<String> toSave = new HashSet<>();
            for (NotificationCategory notificationCategory : categories) {
                toSave.add(notificationCategory.getKey());
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("pref_notifications_categories", toSave);
            editor.apply();
        }
    }

    /**
     * A missing key gives an empty set. The result is a new HashSet, so callers may change it
     * without touching the stored strings.
     */
    private Set<NotificationCategory> loadCategories() {
        Set<String> dbSet = prefs.getStringSet("pref_notifications_categories", null);
        Set<NotificationCategory> categories = new HashSet<>();
        if (dbSet != null) {
            for (String str : dbSet) {
                NotificationCategory notificationCategory = NotificationCategory.fromKey(str);
                if (notificationCategory != null) {
                    categories.add(notificationCategory);
                }
            }
        }
        return categories;
    }

    /**
     * Fixed Monday-to-Friday set that is not read from preferences. A new set is built on each
     * call, so callers may modify it.
     */
    public static Set<DayOfWeek> getWorkingDays() {
        return new HashSet<>(Arrays.asList(
                DayOfWeek.MONDAY,
                DayOfWeek.TUESDAY,
                DayOfWeek.WEDNESDAY,
                DayOfWeek.THURSDAY,
                DayOfWeek.FRIDAY
        ));
    }

    /**
     * One-element default holding 16:00, built fresh on each call. getTimesOfDay does not fall
     * back to it.
     */
    public static Set<LocalTime> getDefaultTimes() {
        Set<LocalTime> times = new HashSet<>();
        times.add(LocalTime.of(16, 0));
        return times;
    }

    /**
     * Same read-modify-write as addCategory. Removing the last category stores an empty set rather
     * than deleting the key, which keeps hasCategories true.
     */
    private void removeCategory(NotificationCategory category) {
        if (category != null) {
            Set<NotificationCategory> categories = loadCategories();
            categories.remove(category);
            Set<String> toSave = new HashSet<>();
            for (NotificationCategory notificationCategory : categories) {
                toSave.add(notificationCategory.getKey());
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("pref_notifications_categories", toSave);
            editor.apply();
        }
    }

    /**
     * Days are stored by enum name, as setDaysOfWeek writes them with toString(), for example
     * "MONDAY". A missing key gives an empty set, not getWorkingDays().
     */
    public Set<DayOfWeek> getDaysOfWeek() {
        Set<String> dbSet = prefs.getStringSet("days_of_week", null);
        Set<DayOfWeek> daysOfWeek = new HashSet<>();
        if (dbSet != null) {
            for (String str : dbSet) {
                try {
                    DayOfWeek dayOfWeek = DayOfWeek.valueOf(str);
                    daysOfWeek.add(dayOfWeek);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to read DayOfWeek", e);
                }
            }
        }
        return daysOfWeek;
    }

    public String getMaxMinutesLabel() {
        return NotificationTextFormatter.INSTANCE.formatMinutesBefore(this.context, getMaxMinutesToUpcoming());
    }

    public String getTimesLabel() {
        return NotificationTextFormatter.INSTANCE.formatTimesOfDay(this.context, getTimesOfDay());
    }

    /**
     * Defaults to 15 when never set. The setter only stores values of zero or more.
     */
    public int getMaxMinutesToUpcoming() {
        return prefs.getInt("pref_max_minutes_to_upcoming_class", 15);
    }

    /**
     * Times are stored as LocalTime text: 16:00 is saved as "16:00" and read back by
     * LocalTime.parse. Entries that fail to parse are logged and skipped.
     */
    public Set<LocalTime> getTimesOfDay() {
        Set<String> dbSet = prefs.getStringSet("times_of_day", null);
        Set<LocalTime> times = new HashSet<>();
        if (dbSet != null) {
            for (String str : dbSet) {
                try {
                    times.add(LocalTime.parse(str));
                } catch (Exception e) {
                    Log.e(TAG, "Failed to read LocalTime", e);
                }
            }
        }
        return times;
    }

    /**
     * Defaults to enabled when never set, like the sound and vibration flags.
     */
    public boolean isAgendaEmptyNotificationEnabled() {
        return prefs.getBoolean("pref_agenda_empty_notification_enabled", true);
    }

    /**
     * Tests only whether the key is present, so it tells "never configured" apart from "configured
     * with no categories".
     */
    public boolean hasCategories() {
        return prefs.contains("pref_notifications_categories");
    }

    public boolean isCategoryEnabled(NotificationCategory category) {
        return (category != null) && loadCategories().contains(category);
    }

    public boolean areSoundsEnabled() {
        return prefs.getBoolean("NOTIFICATION_SOUNDS_ENABLED", true);
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("NOTIFICATION_VIBRATION_ENABLED", true);
    }

    public void setAgendaEmptyNotificationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_agenda_empty_notification_enabled", enabled);
        editor.apply();
    }

    /**
     * Null elements are dropped, and the result replaces the stored days entirely.
     */
    public void setDaysOfWeek(Set<DayOfWeek> daysOfWeek) {
        Set<String> dbSet = new HashSet<>(daysOfWeek.size());
        for (DayOfWeek dow : daysOfWeek) {
            if (dow != null) {
                dbSet.add(dow.toString());
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("days_of_week", dbSet);
        editor.apply();
    }

    /**
     * A null category is ignored; otherwise the call goes to the add or remove helper.
     */
    public void setCategoryEnabled(NotificationCategory category, boolean enabled) {
        if (category != null) {
            if (enabled) {
                addCategory(category);
            } else {
                removeCategory(category);
            }
        }
    }

    public void setMaxMinutesToUpcoming(int maxMinutes) {
        // A negative value is ignored and the previous setting stays; zero is accepted.
        if (maxMinutes >= 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_max_minutes_to_upcoming_class", maxMinutes);
            editor.apply();
        }
    }

    public void setSoundsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NOTIFICATION_SOUNDS_ENABLED", enabled);
        editor.apply();
    }

    /**
     * Every element must be non-null, because toString() is called on each one. The stored set is
     * replaced entirely.
     */
    public void setTimesOfDay(Set<LocalTime> times) {
        Set<String> dbSet = new HashSet<>(times.size());
        for (LocalTime time : times) {
            dbSet.add(time.toString());
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("times_of_day", dbSet);
        editor.apply();
    }

    public void setVibrationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NOTIFICATION_VIBRATION_ENABLED", enabled);
        editor.apply();
    }
}
