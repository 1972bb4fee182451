/*
 * Persists an ExamEvent as a Realm reminder row and converts it back. Times and the date are
 * stored as text behind typed properties, and the planner becomes a nested PlannerEntity.
 * Metadata, remind-at entries and steps are kept as lists of child entities, converted one by one
 * in each direction.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.ExamEvent
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate
import java.time.LocalDateTime

open class ReminderRealm() : RealmObject() {

    companion object

    @PrimaryKey @RealmField("_id")
    var reminderId: String = ""

    var lessonId: String = ""

    var planner: PlannerEntity? = null

    var title: String = ""

    var description: String? = null

    var dateText: String? = null

    var startTimeText: String? = null

    var endTimeText: String? = null

    /**
     * This is the default color, and toReminder also uses it when the stored value is null.
     */
    var color: Int? = -12303292

    var done: Boolean = false

    var alarms: RealmList<EventFieldEntity>? = null

    var snoozes: RealmList<ReminderEntity>? = null

    var repeats: RealmList<StepEntity>? = null


    constructor(reminder: ExamEvent, lessonId: String? = null) : this() {
        this.lessonId = lessonId ?: ""
        reminderId = reminder.id
        title = reminder.title
        date = reminder.date
        startTime = reminder.completedOn
        description = reminder.note
        color = reminder.color
        done = reminder.isArchived
        endTime = reminder.createdOn
        planner = reminder.planner?.let { PlannerEntity(it, lessonId) }
        // All three lists are always created, and they stay empty when the source list is null. A
        // reminder with null metadata therefore comes back from toReminder with an empty list
        // rather than null.
        alarms = RealmList<EventFieldEntity>().apply {
            reminder.metadata?.let { addAll(it.map { f -> EventFieldEntity(f) }) }
        }
        snoozes = RealmList<ReminderEntity>().apply {
            reminder.remindAt?.let { addAll(it.map { f -> ReminderEntity(f) }) }
        }
        repeats = RealmList<StepEntity>().apply {
            reminder.steps?.let { addAll(it.map { s -> StepEntity(s) }) }
        }
    }

    var startTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(startTimeText)
        set(value) { startTimeText = DateTimeConverter.formatDateTime(value) }

    var endTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(endTimeText)
        set(value) { endTimeText = DateTimeConverter.formatDateTime(value) }

    /**
     * Falls back to LocalDate.MIN when parseDate returns null.
     */
    var date: LocalDate
        get() = DateTimeConverter.parseDate(dateText) ?: LocalDate.MIN
        set(value) { dateText = value.toString() }

    /**
     * Round-trips through the domain model, which yields an unmanaged object with a new nested
     * PlannerEntity. lessonId is passed separately because toReminder does not carry it.
     */
    fun copy(): ReminderRealm = ReminderRealm(toReminder(), lessonId)

    fun toReminder(): ExamEvent {
        return ExamEvent(
            id = reminderId,
            planner = planner?.toPlanner(),
            title = title,
            date = date,
            completedOn = startTime,
            isArchived = done,
            note = description,
            color = color ?: -12303292,
            createdOn = endTime,
            metadata = alarms?.map { a -> a.toEventField() },
            remindAt = snoozes?.map { s -> s.toRemindAt() },
            steps = repeats?.map { r -> r.toStep() }
        )
    }
}
