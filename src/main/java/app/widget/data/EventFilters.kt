/*
 * Extension filters that narrow a list of lessons either to one calendar day or to those not yet
 * past a given moment.
 */
package app.widget.data

import zalbevik.android.gradehelper.realm.Timetable
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate
import app.holiday.Lesson2 as TimetableItem

fun List<TimetableItem>.filterByDate(date: LocalDate) = filter {
    it.date.isEqual(date.toJavaLocalDate())
}

fun List<TimetableItem>.filterByInstant(instant: LocalDateTime): List<TimetableItem> {
    return filter {
        val t = it.date.toKotlinLocalDate()
        if (it.timeFormat == Timetable.TimeFormat.HOUR) {
            // Hour-format start times count minutes from midnight, and a null start counts as
            // midnight. So 90 becomes 5400 s, which is 01:30, and the lesson is kept only if that
            // time on its date is at or after the instant. Other formats compare by date alone.
            LocalDateTime(t, LocalTime.fromSecondOfDay(it.startTime?.toInt()?.times(60) ?: 0)) >= instant
        } else {
            t >= instant.date
        }
    }
}
