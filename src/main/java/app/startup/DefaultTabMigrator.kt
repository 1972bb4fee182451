/*
 * Carries legacy preference values over into the newer settings. A stored on/off flag for
 * scheduled notifications becomes per-category switches, and a single stored "HH:mm:ss" time is
 * added to the reminder time list only if that list is empty. An integer tab index becomes a
 * NavigationItem id. migrate reads all old values from one preferences object and writes the new
 * values through ReminderSettings and a separate editor.
 */
package app.startup

import android.content.Context
import android.content.SharedPreferences
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.settings.callbacks.PreferencesHelper
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import navigation.NavigationItem

object DefaultTabMigrator {

    /**
     * Indexes 6 to 8, and any other unlisted value, give null, so no default tab is saved for
     * them.
     */
    private fun tabFromLegacyIndex(index: Int): NavigationItem? = when (index) {
        0 -> NavigationItem.GRADES
        1 -> NavigationItem.SUBJECTS
        2 -> NavigationItem.TIMETABLE
        3 -> NavigationItem.CALENDAR
        4 -> NavigationItem.AGENDA
        5 -> NavigationItem.ATTENDANCE
        9 -> NavigationItem.TEACHERS
        10 -> NavigationItem.HOME
        else -> null
    }

    private fun readScheduledTime(preferences: SharedPreferences): LocalTime? {
        val timeString = preferences.getString("NOTIFICATION_SCHEDULED_TIME", "") ?: return null
        return try {
            // The pattern needs two-digit hours, minutes and seconds: "07:30:00" parses to 07:30,
            // while "7:30" throws and the catch below returns null.
            LocalTime.parse(timeString, DateTimeFormatter.ofPattern("HH:mm:ss"))
        } catch (e: Exception) {
            null
        }
    }

    private fun saveDefaultTab(context: Context, item: NavigationItem) {
        val editor = PreferencesHelper.getPreferences(context).edit()
        editor.putInt("pref_default_navigation_identifier", item.id)
        editor.apply()
    }

    /**
     * Migrates legacy notification and default tab settings.
     */
    fun migrate(context: Context) {
        val reminderSettings = ReminderSettings(context)
        val preferences = PreferencesHelper.getPreferences(context)
        
        // Migrate old notification settings to new category-based ones
        if (preferences.contains("NOTIFICATION_SCHEDULED")) {
            val enabled = preferences.getBoolean("NOTIFICATION_SCHEDULED", false)
            reminderSettings.setCategoryEnabled(NotificationCategory.AGENDA, enabled)
            // Whenever the legacy flag exists, TIMETABLE is switched off whatever the flag holds,
            // while AGENDA copies the old value.
            reminderSettings.setCategoryEnabled(NotificationCategory.TIMETABLE, false)
        }
        
        val times = reminderSettings.getTimesOfDay()
        // Times are seeded only while the new list is empty, so a time the user already configured
        // is never overwritten.
        if (preferences.contains("NOTIFICATION_SCHEDULED_TIME") && times.size <= 0) {
            val time = readScheduledTime(preferences)
            if (time != null) {
                times.add(time)
            }
            // This write still happens when parsing failed, storing the list without the legacy
            // time.
            reminderSettings.setTimesOfDay(times)
        }
        
        // Migrate old default tab index to new NavigationItem identifier
        val oldTabIndex = preferences.getInt("pref_tab_default", -1)
        // A missing key yields -1, which maps to null, so the stored default tab stays untouched.
        val migratedTab = tabFromLegacyIndex(oldTabIndex)
        if (migratedTab != null && migratedTab != NavigationItem.NONE) {
            saveDefaultTab(context, migratedTab)
        }
    }
}
