package app.livedata.combine

import java.time.LocalTime

object TimeUtils {
    /**
     * Minutes since midnight, the form TimetableDays.formatTime takes.
     */
    @JvmStatic
    fun timeToMinutes(time: LocalTime): Int = time.hour * 60 + time.minute
}
