/*
 * A click listener that passes its context, its fragment manager, the shared LocalTime reference
 * and the clicked view to DayTimeDialogs.openTimePicker.
 */
package app.daytime

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import java.time.LocalTime
import kotlin.jvm.internal.Ref

class TermDateClickListener(
    val context: Context,
    val fragmentManager: FragmentManager,
    val dateRef: Ref.ObjectRef<LocalTime?>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        DayTimeDialogs.openTimePicker(context, fragmentManager, dateRef, v)
    }

}
