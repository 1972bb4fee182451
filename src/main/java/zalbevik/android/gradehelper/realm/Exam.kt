/*
 * An exam entry of the agenda, serialized with kotlinx, with an optional start time, a duration
 * and a category. The category enum pairs each constant with a stored integer and a label
 * resource, and converts back from the integer.
 */
package zalbevik.android.gradehelper.realm

import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer
import kotlinx.serialization.Serializable
import app.serial.time.LocalTimeSerializer

import zalbevik.android.gradehelper.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * An exam of the agenda.
 */
@Serializable
data class Exam(
    override val id: String,
    override var planner: Planner?,
    var subject: Subject?,
    override var title: String,
    @Serializable(with = LocalDateSerializer::class)
    override var date: LocalDate,
    @Serializable(with = LocalTimeSerializer::class)
    var startTime: LocalTime?,
    var duration: Int?,
    var category: Category?,
    override var isArchived: Boolean,
    override var note: String?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    override var metadata: List<Metadata>?,
    override var remindAt: List<EventRemindAt>?,
    var steps: List<EventStep>?
) : CalendarEvent {
    /**
     * value is the integer used to store a category, and titleRes is the string resource of its
     * label. Values 0 to 2 are distinct, so fromValue finds at most one match.
     */
    enum class Category(val value: Int, val titleRes: Int) {
        WRITTEN(0, R.string.label_written),
        ORAL(1, R.string.label_oral),
        PRACTICAL(2, R.string.label_practical);

        /** The value stored in the "category" field of a synced exam. */
        fun firestoreKey(): Int = value

        companion object {
            /**
             * An integer with no matching category gives null rather than a default: 1 resolves to
             * ORAL, and 3 resolves to null.
             */
            fun fromValue(value: Int): Category? = entries.firstOrNull { it.value == value }
        }
    }
}
