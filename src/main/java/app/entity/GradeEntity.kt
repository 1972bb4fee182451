/*
 * Persists a Grade as a Realm record keyed by gradeId and rebuilds it. Planner, subject and term
 * are stored as nested entities created with the caller's owner id. Grade type is kept as a
 * nullable int code, and date and timestamp as strings parsed on each read. copy goes through
 * toGrade and then the constructor, so the result has the same id and owner.
 */
package app.entity

import app.planner.data.DateTimeConverter
import app.planner.data.Grade
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate
import java.time.LocalDateTime

open class GradeEntity() : RealmObject() {

    companion object

    @PrimaryKey @RealmField("_id")
    var gradeId: String = ""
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
    private var subject: SubjectRealm? = null
        set(value) {
            field = value
        }
    private var term: TermRealm? = null
        set(value) {
            field = value
        }
    var score: Double = 0.0
        set(value) {
            field = value
        }
    /**
     * May hold null, in which case toGrade substitutes 100.0. For example, a grade saved with
     * score 42.0 and a null maxScore reads back as 42.0 out of 100.0.
     */
    var maxScore: Double? = 100.0
        set(value) {
            field = value
        }
    private var typeCode: Int? = null
        set(value) {
            field = value
        }
    var note: String? = null
        set(value) {
            field = value
        }
    /**
     * Defaults to LocalDate.MIN's string, so dateValue has something to parse before any date is
     * written.
     */
    private var date: String? = LocalDate.MIN.toString()
        set(value) {
            field = value
        }
    private var dateTime: String? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for a [GradeEntity] related to the owner [ownerId].
     */
    constructor(grade: Grade, ownerId: String?) : this() {
        // A null owner becomes an empty string here, while the nested planner, subject and term
        // below receive the original nullable argument.
        this.ownerId = ownerId ?: ""
        this.gradeId = grade.id
        this.score = grade.score
        this.maxScore = grade.maxScore
        this.gradeType = grade.gradeType
        this.note = grade.note
        this.dateValue = grade.date
        this.dateTimeValue = grade.dateTime
        this.planner = when (grade.planner) {
            null -> null
            else -> PlannerEntity(grade.planner!!, ownerId)
        }
        this.subject = when (grade.subject) {
            null -> null
            else -> SubjectRealm(grade.subject!!, ownerId)
        }
        this.term = when (grade.term) {
            null -> null
            else -> TermRealm(grade.term!!, ownerId)
        }
    }

    /**
     * Converts to a [Grade] object.
     */
    fun toGrade() = Grade(
        gradeId,
        planner = planner?.toPlanner(),
        subject = subject?.toSubject(),
        term = term?.toTerm(),
        score,
        maxScore ?: 100.0,
        gradeType,
        note,
        date = dateValue,
        dateTime = dateTimeValue
    )

    /**
     * Grade utilities.
     */
    fun copy() = GradeEntity(toGrade(), ownerId)

    /**
     * A null code reads as a null type. A non-null code is handed to fromCode, and its result is
     * returned unchanged.
     */
    var gradeType: Grade.GradeType?
        get() = typeCode?.let { Grade.GradeType.fromCode(it) }

        set(value) {
            typeCode = value?.code
        }
    var dateTimeValue: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(dateTime)
        set(value) {
            dateTime = DateTimeConverter.formatDateTime(value)
        }
    /**
     * A missing or unparseable date reads as LocalDate.MIN. The setter stores toString directly,
     * bypassing DateTimeConverter.
     */
    var dateValue: LocalDate
        get() = DateTimeConverter.parseDate(date) ?: LocalDate.MIN
        set(value) {
            date = value.toString()
        }

}
