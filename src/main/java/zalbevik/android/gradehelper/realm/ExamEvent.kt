package zalbevik.android.gradehelper.realm

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A reminder of the agenda.
 */
data class ExamEvent(
    val id: String,
    var planner: Planner?,
    var title: String,
    var date: LocalDate,
    var completedOn: LocalDateTime?,
    var isArchived: Boolean,
    var note: String?,
    var color: Int,
    val createdOn: LocalDateTime?,
    var metadata: List<Metadata>?,
    var remindAt: List<EventRemindAt>?,
    var steps: List<EventStep>?
)
