/*
 * Lists the drawer destinations, each with a stored numeric id and a title string resource. fromId
 * maps an id back to its entry and gives NONE for unknown ids; defaultFor reads the saved default
 * from preferences.
 */
package navigation

import android.content.Context
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.R

enum class NavigationItem(val id: Int, val titleRes: Int) {
    NONE(-1, 0),
    HOME(0, R.string.drawer_home),
    AGENDA(1, R.string.drawer_homework),
    CALENDAR(2, R.string.drawer_calendar),
    TIMETABLE(3, R.string.drawer_timetable),
    GRADES(4, R.string.drawer_grades),
    SUBJECTS(5, R.string.drawer_subjects),
    ATTENDANCE(6, R.string.drawer_attendance),
    TEACHERS(7, R.string.drawer_teachers),
    RECORDINGS(8, R.string.drawer_recordings),
    ADS(9, R.string.drawer_ads),
    HELP_FEEDBACK(10, R.string.drawer_helpfeedback),
    SETTINGS(13, R.string.drawer_settings),
    APPLE(14, R.string.drawer_apple);

    companion object {
        @JvmStatic
        fun fromId(id: Int): NavigationItem = entries.firstOrNull { it.id == id } ?: NONE

        @JvmStatic
        fun defaultFor(context: Context): NavigationItem {
            val id = PreferencesHelper.getPreferences(context)
                .getInt("pref_default_navigation_identifier", HOME.id)
            // NONE is never returned here: a stored -1, or an id with no entry such as 11, maps to
            // NONE and then to HOME.
            return fromId(id).takeIf { it != NONE } ?: HOME
        }

        @JvmStatic
        fun fromContext(context: Context): NavigationItem = defaultFor(context)
    }
}
