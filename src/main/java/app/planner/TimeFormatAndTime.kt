/*
 * Holds a time both in minutes and in periods, along with the timetable format that decides which
 * of the two is turned into display text.
 */
package app.planner

import android.content.Context
import app.livedata.combine.OrdinalFormatter
import app.livedata.combine.TimetableDays
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import java.util.Locale

data class TimeFormatAndTime(
    private val timeFormat: Timetable.TimeFormat?,
    val timeInMinutes: Long?,
    private val timeInPeriods: Int?
) {
    /**
     * PERIOD puts the period as an ordinal into a string resource. Any other format, null
     * included, formats the minutes. A missing chosen value gives null.
     */
    fun formatTime(context: Context, locale: Locale): String? = when (timeFormat) {
        Timetable.TimeFormat.PERIOD -> timeInPeriods?.let { timeInPeriods ->
            context.getString(R.string.home_classes_period_format)
                .format(OrdinalFormatter.formatOrdinal(timeInPeriods, locale))
        }
        else -> timeInMinutes?.let { timeInMinutes ->
            TimetableDays.formatTime(context, locale, timeInMinutes.toInt())
        }
    }
}
