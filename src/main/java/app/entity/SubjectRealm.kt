/*
 * Stores a Subject domain object in Realm and converts it back. The secondary constructor copies
 * the domain fields and builds fresh Realm children for the planner, terms, teachers and targets,
 * passing the same userId down. toSubject walks the same relations the other way, and duplicate
 * chains the two to get a new unmanaged copy. The creation time is kept as a string through
 * DateTimeConverter. deleteWithChildren must run on a managed object, since it asks the object's
 * realm for grades that point at this subject before deleting the subject.
 */
package app.entity

import app.planner.data.DateTimeConverter
import app.planner.data.toRealmList
import zalbevik.android.gradehelper.realm.Subject
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDateTime

/**
 * Realm entity representing a Subject in the database
 */
open class SubjectRealm() : RealmObject() {
    /**
     * Primary key, stored in the "_id" column that the grade query in deleteWithChildren matches
     * through "subject._id".
     */
    @PrimaryKey @RealmField("_id")
    private var subjectId: String = ""
    private var userId: String = ""
    private var subjectName: String? = ""
    private var shortName: String? = null
    private var description: String? = null
    private var color: Int = -12303292
    private var timestamp: String? = null

    // Relations
    private var planner: PlannerEntity? = null
    private var terms: RealmList<TermRealm>? = null
    private var teachers: RealmList<TeacherRealm>? = null
    private var targets: RealmList<SubjectTargetRealm>? = null

    /**
     * A null userId is stored here as an empty string, but the raw value is handed to each child
     * constructor. The domain room and note end up in shortName and description.
     */
    constructor(subject: Subject, userId: String?) : this() {
        this.subjectId = subject.id
        this.userId = userId ?: ""
        this.subjectName = subject.name
        this.color = subject.color
        this.shortName = subject.room
        this.description = subject.note
        setTimestampDate(subject.createdOn)
        // Each relation gets its own new PlannerEntity, so the subject, each term and each teacher
        // hold separate planner objects built from the same domain planner.
        this.planner = subject.planner?.let { PlannerEntity(it, userId) }
        this.terms = subject.terms?.map { TermRealm(it, userId) }?.toRealmList()
        this.teachers = subject.teachers?.map { TeacherRealm(it, userId) }?.toRealmList()
        // Only the map values are kept; the keys are rebuilt from each target's term in toSubject.
        this.targets = subject.targets?.values?.map { SubjectTargetRealm(it, userId) }?.toRealmList()
    }

    /**
     * Convert to Subject domain model
     */
    fun toSubject(): Subject {
        // Targets are keyed by term id, with -1 marking a target that has no term. If two targets
        // share a term id, associateBy keeps the later one: for targets on terms 3, none and 3,
        // only the second term-3 target remains, under key 3.
        val subjectTargets = getTargets()?.map { it.toTarget() }?.associateBy { it.term?.id ?: -1L }?.toMutableMap()
        // Remove targets with null terms
        subjectTargets?.remove(-1L)
        return Subject(
            getSubjectId(),
            getPlanner()?.toPlanner(),
            getTerms()?.map { it.toTerm() },
            getTeachers()?.map { it.toTeacher() },
            subjectTargets?.toMap() ?: emptyMap(),
            getSubjectName() ?: "",
            getColor(),
            getShortName(),
            getDescription(),
            parseTimestamp()
        )
    }

    /**
     * Round-trips through the domain model, so the copy and all its children are new unmanaged
     * objects that keep the same ids.
     */
    fun duplicate(): SubjectRealm {
        return SubjectRealm(toSubject(), getUserId())
    }

    /**
     * Delete subject and all related entities
     */
    fun deleteWithChildren() {
        // Delete grades for this subject
        realm.where(GradeEntity::class.java)
            .equalTo("subject._id", getSubjectId())
            .findAll()
            .deleteAllFromRealm()

        // Delete the subject itself
        deleteFromRealm()
    }

    // Helper methods for date handling
    fun parseTimestamp(): LocalDateTime? = DateTimeConverter.parseDateTime(getTimestamp())

    fun setTimestampDate(date: LocalDateTime?) {
        timestamp = DateTimeConverter.formatDateTime(date)
    }

    // Getters
    fun getSubjectId(): String = subjectId
    fun getUserId(): String = userId
    fun getSubjectName(): String? = subjectName
    fun getColor(): Int = color
    fun getTimestamp(): String? = timestamp
    fun getShortName(): String? = shortName
    fun getDescription(): String? = description
    fun getTargets(): RealmList<SubjectTargetRealm>? = targets
    fun getTeachers(): RealmList<TeacherRealm>? = teachers
    fun getTerms(): RealmList<TermRealm>? = terms
    fun getPlanner(): PlannerEntity? = planner

    // Setters
    fun setSubjectId(id: String) { subjectId = id }
    fun setUserId(id: String) { userId = id }
    fun setSubjectName(n: String?) { subjectName = n }
    fun setColor(col: Int) { color = col }
    fun setTimestamp(ts: String?) { timestamp = ts }
    fun setShortName(sn: String?) { shortName = sn }
    fun setDescription(d: String?) { description = d }
    fun setTargets(t: RealmList<SubjectTargetRealm>?) { targets = t }
    fun setTeachers(t: RealmList<TeacherRealm>?) { teachers = t }
    fun setTerms(t: RealmList<TermRealm>?) { terms = t }
    fun setPlanner(p: PlannerEntity?) { planner = p }

    companion object
}
