package app.daytime

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.is24HourFormatFlag
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.internal.Ref

/**
 * Builds the dialog used to pick a week day and a time.
 */
object DayTimeDialogs {

    /**
     * Function called when day time dialog
     * button "CANCEL" is pressed.
     *
     * Close this dialog.
     */
    fun onCancelPressed(dayTimeDialog: MaterialDialog) = dismissDialog(dayTimeDialog)

    /**
     * Function to show one time picker dialog to select time.
     * Call this when time button is selected.
     */
    fun openTimePicker(
        context: Context,
        fm: FragmentManager,
        time: Ref.ObjectRef<LocalTime?>,
        holder: View
    ) = showTimePicker(context, fm, time, holder)

    /**
     * Function to update UI in response of a time selection from time picker dialog.
     * Call this when the time picker's button is clicked.
     */
    fun onTimeSelected(
        resTime: Ref.ObjectRef<LocalTime?>,
        picker: MaterialTimePicker,
        view: View,
        v: Context,
        holder: View
    ) = updateTimeText(resTime, picker, view, v, holder)

    /**
     * Create the day time dialog with its view elements and set its listeners.
     */
    fun createDayTimeDialog(context: Context,
                            behavior: DialogBehavior,
                            fm: FragmentManager,
                            listener: ((LocalDateTime) -> Unit)?): MaterialDialog {

        // The spinner's selected position indexes this array, so the order of R.array.spinner_days
        // must match it. A position outside 0..6 makes SELECT show an error toast.
        val daysOfWeek = arrayOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
            DayOfWeek.SATURDAY,
            DayOfWeek.SUNDAY
        )
        // Holds the picked time. It stays null until the time picker's positive button is pressed,
        // and it is shared between the picker listener that writes it and the SELECT callback that
        // reads it.
        val time = Ref.ObjectRef<LocalTime?>()

        val termDateClickListener = TermDateClickListener(context, fm, time)

        val dialog = MaterialDialog(context, behavior)
        dialog.customView(
            viewRes = R.layout.dialog_day_time,
            scrollable = false
        )
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        // Buttons no longer close the dialog by themselves. This lets SELECT keep the dialog open
        // when input is missing, so both buttons must call dismiss explicitly.
        dialog.noAutoDismiss()
        dialog.title(R.string.daytime_dialog_title)
        dialog.negativeButton(R.string.label_cancel, click = CancelListener())
        dialog.positiveButton(
            R.string.label_select,
            click = WeekDaysCallback(daysOfWeek, time, listener, context)
        )

        val view = dialog.getCustomView()
        val spinner = view.findViewById<Spinner>(R.id.spinner)
        val tvHour = view.findViewById<TextView>(R.id.tvHour)

        ArrayAdapter.createFromResource(
            context,
            R.array.spinner_days,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
            // Starts on the first entry (MONDAY) without animation, so a day is always selected
            // unless the adapter is empty.
            spinner.setSelection(0, false)
        }

        tvHour.setOnClickListener(termDateClickListener)

        return dialog
    }

    /**
     * Show a time picker dialog.
     */
    private fun showTimePicker(
        context: Context,
        fm: FragmentManager,
        time: Ref.ObjectRef<LocalTime?>,
        holder: View
    ) {
        // Every opening starts at the current time, not at a time picked earlier.
        val timeNow = LocalTime.now()
        val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(context.is24HourFormatFlag())
            .setHour(timeNow.hour)
            .setMinute(timeNow.minute)
            .build()

        val listener =
            DayTimeClickListener(time, timePicker, holder, context)

        // Only the positive button stores a time. Dismissing the picker any other way keeps the
        // previous value in time.
        timePicker.addOnPositiveButtonClickListener(listener)
        timePicker.show(fm, "TimePickerFragment")
    }

    /**
     * Update UI in response of a time selection from time picker dialog.
     */
    private fun updateTimeText(
        time: Ref.ObjectRef<LocalTime?>,
        timePicker: MaterialTimePicker,
        time1: View,
        v: Context,
        holder: View
    ) {
        val timeValue = LocalTime.of(timePicker.hour, timePicker.minute)
        // The time is stored before the text is updated, so SELECT sees it even if holder is not a
        // TextView.
        time.element = timeValue
        timeValue?.let {
            (time1 as? TextView)?.text =
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(timeValue)
            (time1 as? TextView)?.setTextColor(
                ThemeAttributes.resolveThemeAttribute(
                    v,
                    R.attr.colorTextPrimary
                )
            )
        }
    }

    /**
     * Close the dialog.
     */
    private fun dismissDialog(dialog: MaterialDialog) {
        dialog.dismiss()
    }

    /**
     * Function called when the "SELECT" button is pressed.
     */
    fun onSelectPressed(
        weekDays: Array<DayOfWeek>,
        time: Ref.ObjectRef<LocalTime?>,
        listener: ((LocalDateTime) -> Unit)?,
        context: Context,
        dialog: MaterialDialog
    ) = confirmSelection(weekDays, time, listener, context, dialog)

    /**
     * Closes the sheet dialog and return to the listener a LocalDateTime
     * made by the time and the week day picked.
     * Shows a message and keeps the dialog open if the day or the time is missing.
     */
    private fun confirmSelection(
        weekDays: Array<DayOfWeek>,
        time: Ref.ObjectRef<LocalTime?>,
        listener: ((LocalDateTime) -> Unit)?,
        context: Context,
        dialog: MaterialDialog
    ) {
        // selectedItemPosition is -1 when nothing is selected, and getOrNull turns that into null.
        val idx = dialog.findViewById<Spinner>(R.id.spinner).selectedItemPosition
        val weekDay = weekDays.getOrNull(idx)
        if (weekDay == null) {
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show()
            // Returning without dismiss keeps the dialog open, because auto dismiss is off.
            return
        }
        val tempTime = time.element
        if (tempTime == null) {
            Toast.makeText(context, R.string.daytime_dialog_time_not_set, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Only the week day and the time carry meaning. Picking WEDNESDAY and 14:30 gives the
        // first Wednesday on or after LocalDate.MIN, at 14:30. The dialog still closes when
        // listener is null.
        listener?.invoke(
            LocalDateTime.of(LocalDate.MIN, tempTime)
                .with(TemporalAdjusters.nextOrSame(weekDay))
        )
        dialog.dismiss()
    }

    private class CancelListener : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            onCancelPressed(dialog)
        }
    }

    /**
     * Routes the positive button to onSelectPressed with the values captured when the dialog is
     * built.
     */
    private class WeekDaysCallback(
        private val daysOfWeek: Array<DayOfWeek>,
        private val time: Ref.ObjectRef<LocalTime?>,
        private val listener: ((LocalDateTime) -> Unit)?,
        private val appCtx: Context
    ) : (MaterialDialog) -> Unit {

        override fun invoke(dialog: MaterialDialog) {
            onSelectPressed(daysOfWeek, time, listener, appCtx, dialog)
        }
    }
}
