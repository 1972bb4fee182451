/*
 * Wraps a function reference as a one-argument function that casts its argument to Holiday before
 * delegating.
 */
package app.holiday

import zalbevik.android.gradehelper.realm.Holiday

class HolidayInvoker(
    val functionReference: kotlin.jvm.internal.n0_2,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? = TimetableTimeFormat.handleHoliday(functionReference, obj as Holiday)
}
