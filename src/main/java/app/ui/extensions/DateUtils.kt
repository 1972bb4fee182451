/*
 * Converts between Calendar, LocalDate and epoch milliseconds, with UTC as the default zone, and
 * reads the device's 24-hour setting.
 */
package app.ui.extensions

import android.content.Context
import android.text.format.DateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.TimeZone

fun utcCalendar(): Calendar = Calendar.getInstance(
    TimeZone.getTimeZone("UTC")
)

// 1 for a 24-hour clock, 0 for a 12-hour clock
fun Context.is24HourFormatFlag(): Int {
    return if (DateFormat.is24HourFormat(this)) 1 else 0
}

/**
 * Calendar months start at zero, so one is added; the calendar's own zone decides which day the
 * fields give.
 */
fun Calendar.toLocalDate(): LocalDate =
    LocalDate.of(
        get(Calendar.YEAR),
        get(Calendar.MONTH) + 1,
        get(Calendar.DAY_OF_MONTH)
    )

fun LocalDate.toEpochMillis(zone: ZoneId = ZoneOffset.UTC): Long {
    return atStartOfDay(zone).toInstant().toEpochMilli()
}
