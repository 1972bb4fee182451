package zalbevik.android.gradehelper.realm

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A reminder of the agenda.
 */
data class ExamEvent(
    override val id: String,
    override var planner: Planner?,
    override var title: String,
    override var date: LocalDate,
    var completedOn: LocalDateTime?,
    override var isArchived: Boolean,
    override var note: String?,
    var color: Int,
    val createdOn: LocalDateTime?,
    override var metadata: List<Metadata>?,
    override var remindAt: List<EventRemindAt>?,
    var steps: List<EventStep>?
) : CalendarEvent
