/*
 * Adapts onSelectPressed to a dialog callback of type (Any?) -> Any by casting the argument to
 * MaterialDialog; any other argument, null included, makes the cast throw.
 */
package app.daytime

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.jvm.internal.Ref

class WeekDaysCallback(
    val days: Array<DayOfWeek>,
    val dateRef: Ref.ObjectRef<LocalDate>,
    val callback: (Any?) -> Any?,
    val context: Context,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return onSelectPressed(
            days,
            dateRef,
            callback,
            context,
            p1 as MaterialDialog,
        )
    }

}
