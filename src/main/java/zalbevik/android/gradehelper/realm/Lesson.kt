package zalbevik.android.gradehelper.realm

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

/**
 * A lesson of a timetable with the occurrences that place it in the week.
 */
@Serializable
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
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?
)
