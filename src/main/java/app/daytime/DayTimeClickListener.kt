package app.daytime

import android.content.Context
import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.LocalTime
import kotlin.jvm.internal.Ref

/**
 * Click listener added to the time picker that stores the picked time and shows it in [view].
 */
class DayTimeClickListener(private val timeRef: Ref.ObjectRef<LocalTime?>,
                           private val picker: MaterialTimePicker,
                           private val view: View,
                           private val context: Context) : View.OnClickListener {

    /**
     * Runs when the picker's positive button is pressed. The picked time goes into timeRef, which
     * the SELECT button of the day time dialog reads later.
     */
    override fun onClick(v: View) {
        DayTimeDialogs.onTimeSelected(timeRef, picker, view, context, v)
    }
}
