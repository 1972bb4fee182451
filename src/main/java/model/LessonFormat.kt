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
