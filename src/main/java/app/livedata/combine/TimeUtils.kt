package app.livedata.combine

import java.time.LocalTime
import java.util.Calendar

object TimeUtils {
    /**
     * Minutes since midnight, the form TimetableDays.formatTime takes.
     */
    @JvmStatic
    fun timeToMinutes(time: LocalTime): Int = time.hour * 60 + time.minute

    /** The time of day [minutes] minutes after midnight (510 is 08:30). */
    fun minutesToLocalTime(minutes: Int): LocalTime = LocalTime.of(minutes / 60, minutes % 60)

    /** Sets the calendar to midnight of its day (the time pickers start from it). */
    @JvmStatic
    fun clearTime(calendar: Calendar) {
        // HOUR_OF_DAY rather than HOUR, so a calendar at 15:40 becomes 00:00 and not 12:00. The
        // date and time zone are left as they are.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
