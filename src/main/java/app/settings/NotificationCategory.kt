package app.settings

/**
 * A kind of notification the user can switch on; stored by its key in the reminder settings.
 */
enum class NotificationCategory(val key: String) {
    AGENDA("agenda"),
    TIMETABLE("timetable");

    /**
     * fromKey returns null for a null key or an unknown one. JvmStatic lets Java call it on the
     * class.
     */
    companion object {
        @JvmStatic
        fun fromKey(key: String?): NotificationCategory? = values().firstOrNull { it.key == key }
    }
}
