package zalbevik.android.gradehelper.widgets.upcoming

import kotlinx.serialization.Serializable
import app.holiday.Lesson2

/**
 * Serializable data of the upcoming class widget.
 */
@Serializable
data class TimetableUpcomingClassData(
    val lessons: List<Lesson2>,
    val lessonsAtDateCount: Int,
    val lessonsAtDateFromInstantCount: Int
)
