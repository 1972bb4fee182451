/*
 * Persists a ClassEvent homework in Realm and rebuilds it on demand. The secondary constructor
 * copies domain fields in and wraps the nested planner, subject and list items in their own Realm
 * entities; toHomework reverses each step. copyUnmanaged chains the two to produce a detached
 * copy. Date and time values are held as strings and reach the rest of the code only through the
 * converting properties.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.ClassEvent
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate
import java.time.LocalDateTime

open class HomeworkRealm() : RealmObject() {

    @PrimaryKey @RealmField("_id")
    private var homeworkId: String? = ""

    private var userId: String? = ""

    private var planner: PlannerEntity? = null
    private var subject: SubjectRealm? = null
    private var title: String? = ""
    private var dueDate: String? = null
    private var startTime: String? = null
    private var completed: Boolean = false
    private var description: String? = null
    private var attachments: RealmList<EventFieldEntity>? = null
    private var links: RealmList<ReminderEntity>? = null
    private var notes: RealmList<StepEntity>? = null
    private var endTime: String? = null

    var startDateTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(startTime)
        set(value) {
            startTime = DateTimeConverter.formatDateTime(value)
        }

    var endDateTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(endTime)
        set(value) {
            endTime = DateTimeConverter.formatDateTime(value)
        }

    /**
     * dueDate starts as null, so a default instance reports LocalDate.MIN here until a date is
     * set.
     */
    var dueDate2: LocalDate
        get() = DateTimeConverter.parseDate(dueDate) ?: LocalDate.MIN
        set(value) {
            dueDate = value.toString()
        }

    constructor(homework: ClassEvent, userId: String? = null) : this() {
        this.userId = userId ?: ""

        homeworkId = homework.id
        title = homework.title
        dueDate2 = homework.date
        completed = homework.isArchived
        description = homework.note
        startDateTime = homework.completedOn
        endDateTime = homework.createdOn
        planner = homework.planner?.let { PlannerEntity(it, userId) }
        subject = homework.subject?.let { SubjectRealm(it, userId) }
        // Each list is always created, even when the source list is null. For example, a
        // ClassEvent with null metadata ends up with an empty attachments list, and toHomework
        // then returns an empty list rather than null.
        attachments = RealmList<EventFieldEntity>().apply {
            addAll(homework.metadata?.map { EventFieldEntity(it) } ?: listOf())
        }
        links = RealmList<ReminderEntity>().apply {
            addAll(homework.remindAtList?.map { ReminderEntity(it) } ?: listOf())
        }
        notes = RealmList<StepEntity>().apply {
            addAll(homework.steps?.map { StepEntity(it) } ?: listOf())
        }
    }

    /**
     * The ?. on each list covers objects made by the no-argument constructor, whose lists are
     * still null.
     */
    fun toHomework(): ClassEvent {
        return ClassEvent(
            homeworkId ?: "",
            planner?.toPlanner(),
            subject?.toSubject(),
            title ?: "",
            dueDate2,
            startDateTime,
            completed,
            description,
            endDateTime,
            attachments?.map { it.toEventField() },
            links?.map { it.toRemindAt() },
            notes?.map { it.toStep() }
        )
    }

    /**
     * The copy is built with the constructor, so it is unmanaged and independent of the stored
     * object.
     */
    fun copyUnmanaged() = HomeworkRealm(this.toHomework(), this.userId)

    companion object
}
