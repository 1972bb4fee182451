package app.livedata.combine

import java.time.LocalTime

object TimeUtils {

    /** The time of day [minutes] minutes after midnight (510 is 08:30). */
    fun minutesToLocalTime(minutes: Int): LocalTime = LocalTime.of(minutes / 60, minutes % 60)
}
