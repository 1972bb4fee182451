package zalbevik.android.gradehelper.realm

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A homework of the agenda.
 */
data class ClassEvent(
    val id: String,
    var planner: Planner?,
    var subject: Subject?,
    var title: String,
    var date: LocalDate,
    var completedOn: LocalDateTime?,
    var isArchived: Boolean,
    var note: String?,
    val createdOn: LocalDateTime?,
    var metadata: List<Metadata>?,
    var remindAtList: List<EventRemindAt>?,
    var steps: List<EventStep>?
)
