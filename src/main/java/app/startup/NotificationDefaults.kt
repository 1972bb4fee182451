package app.startup

import android.content.Context
import app.settings.NotificationCategory
import app.settings.ReminderSettings

object NotificationDefaults {

    /**
     * Sets default notification values when they don't exist yet.
     */
    fun applyDefaults(context: Context) {
        val reminderSettings = ReminderSettings(context)
        // Runs only when no categories are stored, so existing user choices are kept.
        if (reminderSettings.hasCategories().not()) {
            reminderSettings.setTimesOfDay(ReminderSettings.getDefaultTimes())
            
            // Only some categories are enabled by default
            reminderSettings.setCategoryEnabled(NotificationCategory.AGENDA, true)
            reminderSettings.setCategoryEnabled(NotificationCategory.TIMETABLE, false)
        }
    }
}
