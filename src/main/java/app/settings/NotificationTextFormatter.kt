/*
 * Turns reminder settings into display text: the selected weekdays, the lead time before a class,
 * and the times of day. Each function has its own text for the empty case, and the weekday
 * function also has one for all seven days.
 */
package app.settings

import android.content.Context
import app.ui.extensions.capitalize
import zalbevik.android.gradehelper.R
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

object NotificationTextFormatter {

    /**
     * Seven selected days give the every-day label. Otherwise the days are sorted Monday first,
     * capitalized and joined with commas. For example, {FRIDAY, MONDAY} with SHORT in English
     * gives "Mon, Fri".
     */
    fun formatDaysOfWeek(context: Context, daysOfWeek: Set<DayOfWeek>, style: TextStyle, locale: Locale): String {
        if (daysOfWeek.isEmpty()) {
            return context.getString(R.string.settings_notifications_days_of_week_nothing_selected)
        }
        if (daysOfWeek.size == DayOfWeek.values().size) {
            // Every day
            return context.getString(R.string.label_every_day)
        }

        val stringBuilder = StringBuilder()
        for (dayOfWeek in daysOfWeek.sorted()) {
            if (stringBuilder.isNotEmpty()) stringBuilder.append(", ")
            stringBuilder.append(dayOfWeek.getDisplayName(style, locale).capitalize())
        }
        return stringBuilder.toString()
    }

    fun formatMinutesBefore(context: Context, minutesBefore: Int): String {
        // Zero or a negative value gives the "when class starts" text. Only positive values are
        // put into the minutes format.
        return when {
            minutesBefore > 0 -> {
                context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, minutesBefore)
            }
            else -> {
                context.getString(R.string.settings_notifications_when_class_starts)
            }
        }
    }

    fun formatTimesOfDay(context: Context, timesOfDay: Set<LocalTime>): String {
        if (timesOfDay.isEmpty()) {
            return context.getString(R.string.label_no_time_set)
        }

        val stringBuilder = StringBuilder()
        // Times are sorted ascending and formatted in the localized SHORT style of the default
        // locale, not a passed-in one.
        for (time in timesOfDay.sorted()) {
            if (stringBuilder.isNotEmpty()) stringBuilder.append(", ")
            stringBuilder.append(time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
        }
        return stringBuilder.toString()
    }
}
