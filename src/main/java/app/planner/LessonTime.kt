package app.planner

import android.content.Context
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.realm.Timetable
import java.util.Locale

/**
 * A lesson's start or end as its timetable counts time (missing; written from the lesson form's
 * first page): minutes from midnight for HOUR, a period number for PERIOD.
 */
data class LessonTime(val timeFormat: Timetable.TimeFormat, val minutes: Long?, val period: Int?) {
    /** "8:30" or "3rd period"; null while the value the format needs is not set. */
    fun format(context: Context, locale: Locale): String? =
        TimetableTimeFormat.formatTimeRange(context, minutes, null, period, null, timeFormat, locale)
}
