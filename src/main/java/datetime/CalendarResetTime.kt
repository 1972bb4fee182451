package datetime

import java.util.Calendar

/**
 * Sets the calendar to midnight of its day (missing; written from its one caller, the time picker
 * of LessonOccurrenceGeneralFragment, which then sets the hour and minute).
 */
fun Calendar.resetTime() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
