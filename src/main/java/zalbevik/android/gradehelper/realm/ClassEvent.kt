package zalbevik.android.gradehelper.realm

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A homework of the agenda.
 */
data class ClassEvent(
    override val id: String,
    override var planner: Planner?,
    var subject: Subject?,
    override var title: String,
    override var date: LocalDate,
    var completedOn: LocalDateTime?,
    override var isArchived: Boolean,
    override var note: String?,
    val createdOn: LocalDateTime?,
    override var metadata: List<Metadata>?,
    var remindAtList: List<EventRemindAt>?,
    var steps: List<EventStep>?
) : CalendarEvent {
    override val remindAt: List<EventRemindAt>? get() = remindAtList
}
