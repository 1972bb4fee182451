package zalbevik.android.gradehelper.realm

import java.time.LocalDateTime

/**
 * A lesson of a timetable with the occurrences that place it in the week.
 */
open class Lesson(
    val id: String,
    var timetable: Timetable?,
    var subject: Subject?,
    var title: String?,
    var color: Int?,
    var room: String?,
    var note: String?,
    var occurrences: List<LessonOccurrence>?,
    var teachers: List<Teacher>?,
    val createdOn: LocalDateTime?
)
