package app.dialog

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.planner.SettingsViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import zalbevik.android.gradehelper.R
import java.time.LocalTime

/**
 * The pickers of the timetable settings sheet; each writes its choice through the model.
 */
object TimetableSettingDialog {

    /** Default length of a new lesson, 30 to 150 minutes in steps of 5. */
    fun showInputDialog(activity: Activity, model: SettingsViewModel) {
        // 25 choices: 30, 35, … 150.
        val values = (30..150 step 5).toList()
        MaterialDialog(activity).show {
            title(R.string.settings_timetable_default_duration)
            negativeButton(R.string.label_cancel)
            listItemsSingleChoice(
                items = values.map { activity.getString(R.string.format_minutes, it) },
                initialSelection = values.indexOf(model.getDefaultDuration())
            ) { _, index, _ -> model.setDefaultDuration(values[index]) }
        }
    }

    /** Default start time of a new lesson. */
    fun showPickerSheet(activity: Activity, fragmentManager: FragmentManager, model: SettingsViewModel) {
        val startTime = model.getStartTime()
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(if (android.text.format.DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(startTime.hour)
            .setMinute(startTime.minute)
            .build()
        // Only a confirmed pick is saved; cancelling leaves the start time unchanged.
        picker.addOnPositiveButtonClickListener { model.setStartTime(LocalTime.of(picker.hour, picker.minute)) }
        picker.show(fragmentManager, "TimePickerDialog")
    }

    /** First day of the week: the locale's, Monday or Sunday (the stored index). */
    fun showOptionsDialog(activity: Activity, model: SettingsViewModel) {
        MaterialDialog(activity).show {
            title(R.string.settings_timetable_start_of_week)
            negativeButton(R.string.label_cancel)
            listItemsSingleChoice(
                res = R.array.pref_first_day,
                initialSelection = model.firstDayOfWeek.value ?: 0
            ) { _, index, _ -> model.setFirstDayOfWeek(index) }
        }
    }

    /** Asks before putting the display settings back to their defaults. */
    fun showConfirmDialog(activity: Activity, model: SettingsViewModel) {
        MaterialDialog(activity).show {
            title(R.string.settings_timetable_reset)
            message(R.string.settings_timetable_reset_message)
            negativeButton(R.string.label_cancel)
            // Only the positive button resets; cancel changes nothing.
            positiveButton(R.string.label_reset) { model.resetDisplaySettings() }
        }
    }
}
