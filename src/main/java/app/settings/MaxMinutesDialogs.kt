/*
 * Builds a single-choice dialog offering 0, 5, 15, 30 or 60 minutes for
 * ReminderSettings.maxMinutesToUpcoming. createReminderSheet reads the stored value and preselects
 * its row through a minutes-to-row table. When a row is chosen, onReminderChosen turns the row
 * back into minutes, stores it, then runs the optional callback.
 */
package app.settings

import android.content.Context
import android.util.SparseIntArray
import zalbevik.android.gradehelper.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice

object MaxMinutesDialogs {
    @JvmStatic
    fun createReminderSheet(context: Context, callback: (() -> Unit)?): MaterialDialog {
        val settings = ReminderSettings(context)
        val currentValue = settings.maxMinutesToUpcoming
        // Row order here must match the row numbers in times below, because rows are turned back
        // into minutes only through that table.
        val labels = arrayOf(
                context.getString(R.string.settings_notifications_when_class_starts),
                context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 5),
                context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 15),
                context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 30),
                context.getString(R.string.settings_notifications_minutes_to_upcoming_class_format, 60)
        )
        // Maps minutes to the index of the matching label
        val times = SparseIntArray().apply {
            put(0, 0)
            put(5, 1)
            put(15, 2)
            put(30, 3)
            put(60, 4)
        }
        val sheet = MaterialDialog(context).apply {
            title(R.string.settings_notifications_notify_upcoming_classes)
            positiveButton(R.string.label_select)
            negativeButton(R.string.label_cancel)
            cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        }
        // A stored value that is not one of the five keys yields -1, so no row starts selected.
        sheet.listItemsSingleChoice(
                null,
                labels.toList(),
                null,
                times.get(currentValue, -1)
        ) { dialog, index, text -> onReminderChosen(times, settings, callback, dialog, index, text) }
        return sheet
    }

    private fun onReminderChosen(minutesMap: SparseIntArray, settings: ReminderSettings, callback: (() -> Unit)?, sheet: MaterialDialog, i: Int, sequence: CharSequence) {
        // indexOfValue finds the table slot holding row i and keyAt reads its minutes.
        // SparseIntArray keeps keys sorted, so row 2 sits in slot 2 and gives 15.
        settings.maxMinutesToUpcoming = minutesMap.keyAt(minutesMap.indexOfValue(i))
        callback?.invoke()
    }
}
