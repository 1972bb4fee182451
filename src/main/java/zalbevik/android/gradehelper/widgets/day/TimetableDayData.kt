/*
 * Serializable holder that maps integer keys to lists of Lesson2 entries.
 */
package zalbevik.android.gradehelper.widgets.day

import kotlinx.serialization.Serializable
import app.holiday.Lesson2

@Serializable
data class TimetableDayData(
    val lessons: Map<Int, List<Lesson2>>
)
