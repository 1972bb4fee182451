/*
 * Persists an Exam as a Realm record and rebuilds it. Dates and times become strings, the category
 * becomes an int code, and the nested planner, subject, metadata, reminders and steps become their
 * own entity types. Several Exam fields are stored under other names: duration goes to score,
 * isArchived to completed, note to description and createdOn to dateTime. toExam passes them back
 * by position in the same order.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Exam
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

open class ExamEntity() : RealmObject() {

    companion object

    @PrimaryKey @RealmField("_id")
    private var examId: String = ""
        set(value) {
            field = value
        }
    private var ownerId: String = ""
        set(value) {
            field = value
        }
    private var planner: PlannerEntity? = null
        set(value) {
            field = value
        }
    private var title: String = ""
        set(value) {
            field = value
        }
    /**
     * date, time and dateTime are only read through dateValue, timeValue and dateTimeValue, which
     * parse the string again on each access.
     */
    private var date: String? = null
        set(value) {
            field = value
        }
    private var time: String? = null
        set(value) {
            field = value
        }
    var score: Int? = null
        set(value) {
            field = value
        }
    private var typeCode: Int? = null
        set(value) {
            field = value
        }
    var completed: Boolean = false
        set(value) {
            field = value
        }
    var description: String? = null
        set(value) {
            field = value
        }
    private var dateTime: String? = null
        set(value) {
            field = value
        }
    private var eventFields: RealmList<EventFieldEntity>? = null
        set(value) {
            field = value
        }
    private var reminders: RealmList<ReminderEntity>? = null
        set(value) {
            field = value
        }
    private var steps: RealmList<StepEntity>? = null
        set(value) {
            field = value
        }
    private var subject: SubjectRealm? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for an [ExamEntity] related to the owner [ownerId].
     */
    constructor(exam: Exam, ownerId: String? = null) : this() {
        // A null owner is stored as an empty string, but the nested planner and subject below
        // still receive the original nullable argument.
        this.ownerId = ownerId ?: ""
        this.examId = exam.id
        this.title = exam.title
        this.dateValue = exam.date
        this.timeValue = exam.startTime
        this.score = exam.duration
        // A null category leaves typeCode null, and examType then reads it back as null rather
        // than as a default category.
        this.typeCode = exam.category?.value
        this.completed = exam.isArchived
        this.description = exam.note
        this.dateTimeValue = exam.createdOn
        this.planner = when (exam.planner) {
            null -> null
            else -> PlannerEntity(exam.planner!!, ownerId)
        }
        this.subject = when (exam.subject) {
            null -> null
            else -> SubjectRealm(exam.subject!!, ownerId)
        }

        // All three lists are assigned even when the source list is null. So an Exam with null
        // metadata comes back from toExam with an empty list instead of null, and reminders and
        // steps behave the same way.
        RealmList<EventFieldEntity>().also { realmList ->
            exam.metadata?.let { list -> realmList.addAll(list.map { e -> EventFieldEntity(e) }) }
            this.eventFields = realmList
        }
        RealmList<ReminderEntity>().also { realmList ->
            exam.remindAt?.let { list -> realmList.addAll(list.map { e -> ReminderEntity(e) }) }
            this.reminders = realmList
        }
        RealmList<StepEntity>().also { realmList ->
            exam.steps?.let { list -> realmList.addAll(list.map { e -> StepEntity(e) }) }
            this.steps = realmList
        }
    }

    /**
     * Converts to an [Exam] object.
     */
    fun toExam() = Exam(
        examId,
        planner?.toPlanner(),
        subject?.toSubject(),
        title,
        dateValue,
        timeValue,
        score,
        examType,
        completed,
        description,
        dateTimeValue,
        eventFields?.map { it.toEventField() },
        reminders?.map { it.toRemindAt() },
        steps?.map { it.toStep() }
    )

    /**
     * Exam utilities.
     */
    fun copy() = ExamEntity(toExam(), ownerId)

    /**
     * A value that fromValue does not recognise yields whatever fromValue returns for it; a null code
     * gives null.
     */
    var examType: Exam.Category?
        get() = typeCode?.let { Exam.Category.fromValue(it) }

        set(value) {
            typeCode = value?.value
        }
    /**
     * Unlike dateValue, this has no fallback: whatever parseDateTime returns for the stored
     * string, null included, is exposed directly.
     */
    var dateTimeValue: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(dateTime)
        set(value) {
            dateTime = DateTimeConverter.formatDateTime(value)
        }
    /**
     * A missing or unparseable date reads as LocalDate.MIN. The setter writes toString directly
     * rather than going through DateTimeConverter.
     */
    var dateValue: LocalDate
        get() = DateTimeConverter.parseDate(date) ?: LocalDate.MIN
        set(value) {
            date = value.toString()
        }
    /**
     * Like dateTimeValue, this has no fallback, so the result of parseTime, null included, is
     * returned as is.
     */
    var timeValue: LocalTime?
        get() = DateTimeConverter.parseTime(time)
        set(value) {
            time = DateTimeConverter.formatTime(value)
        }

}
