/*
 * A homework entry of the agenda, serialized with kotlinx. Its dates use the app's LocalDate and
 * LocalDateTime serializers. It keeps its reminders in remindAtList and exposes them through the
 * CalendarEvent property remindAt.
 */
package zalbevik.android.gradehelper.realm

import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer
import kotlinx.serialization.Serializable

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A homework of the agenda.
 */
@Serializable
data class ClassEvent(
    override val id: String,
    override var planner: Planner?,
    var subject: Subject?,
    override var title: String,
    @Serializable(with = LocalDateSerializer::class)
    override var date: LocalDate,
    @Serializable(with = LocalDateTimeSerializer::class)
    var completedOn: LocalDateTime?,
    override var isArchived: Boolean,
    override var note: String?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    override var metadata: List<Metadata>?,
    var remindAtList: List<EventRemindAt>?,
    var steps: List<EventStep>?
) : CalendarEvent {
    /**
     * remindAt has no storage of its own and returns whatever remindAtList currently holds, so
     * assigning remindAtList changes it too.
     */
    override val remindAt: List<EventRemindAt>? get() = remindAtList
}
