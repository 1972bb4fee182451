package time

import android.content.Context
import android.text.format.DateFormat
import com.google.android.material.timepicker.TimeFormat

/** The time picker's clock: 24 hours when the device uses them, else 12. */
fun getClockFormat(context: Context): Int =
    if (DateFormat.is24HourFormat(context)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
