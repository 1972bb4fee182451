/*
 * Wraps WeekTimetableFragment.renderDay as a (TextView) -> Unit function object that holds every
 * argument except the view, so a caller can run it later with only the cell's text view.
 */
package timetable

import android.widget.TextView
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import kotlin.jvm.internal.Ref

/** Binds a day cell's text view through [WeekTimetableFragment.renderDay]. */
class TimetableCellBinder(
    val timetable: Timetable,
    val dateRef: Ref.ObjectRef<LocalDate>,
    val lessons: List<*>,
    val binder: WeekTimetableFragment,
    val boldTextStyle: Boolean
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        WeekTimetableFragment.renderDay(timetable, dateRef, lessons, binder, boldTextStyle, textView)
    }
}
