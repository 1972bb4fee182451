package schedule

import zalbevik.android.gradehelper.R

/**
 * How the days of a shift timetable are named, kept in "timetable_rotation_schedule": numbered
 * (the stored default) or lettered. Not in the restored sources; written from the timetable
 * settings page's calls.
 */
object RotationSchedule {
    /**
     * value is the stored text. Renaming it leaves saved settings unreadable, and they then fall
     * back to NUMBERED.
     */
    enum class Mode(val value: String, val titleRes: Int) {
        NUMBERED("numbered", R.string.settings_timetable_rotation_numbered),
        LETTERED("lettered", R.string.settings_timetable_rotation_lettered);

        companion object {
            /**
             * Null or an unknown stored value reads as NUMBERED.
             */
            fun fromValue(value: String?): Mode = entries.firstOrNull { it.value == value } ?: NUMBERED
        }
    }
}
