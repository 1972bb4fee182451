package model

import android.content.Context
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import java.util.Locale

/** The lesson's start as the widgets show it: its time, or its period in a period timetable. */
fun Lesson2.formatStartTime(context: Context): String =
    TimetableTimeFormat.formatTimeRange(context, startTime, null, startPeriod, null, timeFormat, Locale.getDefault()) ?: ""

/** The lesson's end as the widgets show it: its time, or its period in a period timetable. */
fun Lesson2.formatEndTime(context: Context): String =
    TimetableTimeFormat.formatTimeRange(context, endTime, null, endPeriod, null, timeFormat, Locale.getDefault()) ?: ""

/** The lesson's times and room as the agenda lists them; lower case within a sentence. */
fun Lesson2.formatSubtitle(context: Context, flagLowerCase: Boolean): String {
    // A null range becomes empty, and an empty time or room is dropped, so no bare " • " separator
    // is left.
    val time = TimetableTimeFormat.formatTimeRange(context, startTime, endTime, startPeriod, endPeriod, timeFormat, Locale.getDefault()) ?: ""
    val text = listOfNotNull(time.ifEmpty { null }, lesson.room?.ifEmpty { null }).joinToString(" • ")
    // Lowercases with the default locale, the same locale the formatter used.
    return if (flagLowerCase) text.lowercase(Locale.getDefault()) else text
}
