package app.settings.callbacks

import android.content.Context
import android.content.SharedPreferences
import java.time.LocalTime

/**
 * Every key of SettingsViewModel lives in this one file. Renaming the file would lose the stored
 * settings.
 */
object PreferencesHelper {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)

    /** Start of a new lesson when no default start time is set (as the timetable settings show it). */
    @JvmStatic
    fun getDefaultStartTime(): LocalTime = LocalTime.of(8, 0)
}
