package zalbevik.android.gradehelper.realm

import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer
import kotlinx.serialization.Serializable

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A reminder of the agenda.
 */
@Serializable
data class ExamEvent(
    override val id: String,
    override var planner: Planner?,
    override var title: String,
    @Serializable(with = LocalDateSerializer::class)
    override var date: LocalDate,
    @Serializable(with = LocalDateTimeSerializer::class)
    var completedOn: LocalDateTime?,
    override var isArchived: Boolean,
    override var note: String?,
    var color: Int,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    override var metadata: List<Metadata>?,
    override var remindAt: List<EventRemindAt>?,
    var steps: List<EventStep>?
) : CalendarEvent
