/*
 * Shows a multi-choice dialog of weekdays and hands the chosen days to a callback as a set of
 * DayOfWeek. createDaysOfWeekSheet preselects the days stored in ReminderSettings, while
 * buildDaysOfWeekSheet takes any starting set. Nothing here writes the choice back to settings.
 */
package app.settings

import android.content.Context
import zalbevik.android.gradehelper.R
import java.time.DateTimeException
import java.time.DayOfWeek
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice

object TimesOfDayDialogs {
    @JvmStatic
    fun createDaysOfWeekSheet(context: Context, callback: Function1<Set<DayOfWeek>, Unit>?): MaterialDialog {
        val days = ReminderSettings(context).daysOfWeek
        return buildDaysOfWeekSheet(context, days, callback)
    }

    @JvmStatic
    fun buildDaysOfWeekSheet(context: Context, daysOfWeek: Set<DayOfWeek>, callback: Function1<Set<DayOfWeek>, Unit>?): MaterialDialog {
        val sheet = MaterialDialog(context)
        sheet.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        sheet.title(R.string.settings_notifications_days_of_week)
        sheet.positiveButton(R.string.label_select)
        sheet.negativeButton(R.string.label_cancel)
        // Selected indices are zero-based, DayOfWeek values start at 1
        sheet.listItemsMultiChoice(
                R.array.spinner_days,
                null,
                null,
                daysOfWeek.map { it.value - 1 }.toIntArray()
        ) { dialog, indices, items -> onDaysOfWeekChanged(callback, dialog, indices, items) }
        return sheet
    }

    /**
     * Each row index i becomes DayOfWeek.of(i + 1), so rows 0 and 4 give MONDAY and FRIDAY. An
     * index past 6 throws DateTimeException and is dropped, and no checked rows gives an empty
     * set.
     */
    private fun onDaysOfWeekChanged(callback: Function1<Set<DayOfWeek>, Unit>?, sheet: MaterialDialog, indices: IntArray, list: List<CharSequence>) {
        callback?.let {
            indices.toList()
                    .map {
                        try {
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
