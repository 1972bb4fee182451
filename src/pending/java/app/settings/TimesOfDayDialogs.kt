package app.settings

import android.content.Context
import zalbevik.android.gradehelper.R
import java.time.DateTimeException
import java.time.DayOfWeek
import o8.b

object TimesOfDayDialogs {
    @JvmStatic
    fun createDaysOfWeekSheet(context: Context, callback: Function1<Set<DayOfWeek>, Unit>?): g8.c_2 {
        val days = ReminderSettings(context).daysOfWeek
        return buildDaysOfWeekSheet(context, days, callback)
    }

    @JvmStatic
    fun buildDaysOfWeekSheet(context: Context, daysOfWeek: Set<DayOfWeek>, callback: Function1<Set<DayOfWeek>, Unit>?): g8.c_2 {
        val sheet = g8.c_2(context)
        sheet.e(null, R.dimen.bottom_sheet_corner_radius)
        sheet.D(R.string.settings_notifications_days_of_week)
        sheet.A(R.string.label_select)
        sheet.u(R.string.label_cancel)
        // Selected indices are zero-based, DayOfWeek values start at 1
        sheet.b(
                R.array.spinner_days,
                null,
                null,
                daysOfWeek.map { it.value - 1 }.toIntArray()
        ) { dialog, indices, items -> onDaysOfWeekChanged(callback, dialog, indices, items) }
        return sheet
    }

    private fun onDaysOfWeekChanged(callback: Function1<Set<DayOfWeek>, Unit>?, sheet: g8.c_2, indices: IntArray, list: List<CharSequence>) {
        // With no callback the selection is dropped. Duplicate indices collapse into one day
        // through the set.
        callback?.let {
            indices.toList()
                    .map {
                        try {
                            // Index 0 becomes MONDAY and 6 SUNDAY. Any index outside 0..6 makes
                            // DayOfWeek.of throw, and that entry is skipped instead of failing the
                            // whole selection.
                            DayOfWeek.of(it + 1)
                        } catch (e: DateTimeException) {
                            null
                        }
                    }
                    .filterNotNull()
                    .toSet()
                    .apply(it)
        }
    }
}
