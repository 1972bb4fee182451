package pickers

import android.content.Context
import android.widget.NumberPicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import zalbevik.android.gradehelper.R

/**
 * A number picker between [minValue] and [maxValue] that starts at [value] (or [minValue]); the
 * positive button hands the picked number to [onNumberPicked].
 */
fun createNumberPickerDialog(
    context: Context,
    title: String,
    value: Int?,
    minValue: Int,
    maxValue: Int,
    onNumberPicked: (Int) -> Unit
): MaterialDialog {
    val picker = NumberPicker(context).apply {
        this.minValue = minValue
        this.maxValue = maxValue
        // Set after both bounds so it is checked against the final range, and a null value starts
        // at minValue.
        this.value = value ?: minValue
    }
    return MaterialDialog(context)
        .cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        .title(text = title)
        .customView(view = picker)
        .positiveButton(R.string.label_select) { onNumberPicked(picker.value) }
        .negativeButton(R.string.label_cancel)
}
