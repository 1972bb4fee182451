/*
 * Stores a Teacher domain object in Realm and converts it back. The constructor copies the fields,
 * keeps the creation time as a string through DateTimeConverter, and builds a new PlannerEntity
 * and one TeacherFieldRealm per field. toTeacher reverses these steps, and duplicate chains the
 * two to produce a new unmanaged copy with the same id.
 */
package app.entity

import app.planner.data.DateTimeConverter
import app.planner.data.toRealmList
import zalbevik.android.gradehelper.realm.Teacher
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDateTime

open class TeacherRealm() : RealmObject() {
    @PrimaryKey @RealmField("_id")
    private var teacherId: String = ""
    private var userId: String = ""
    private var firstName: String? = null
    private var lastName: String = ""
    private var code: String? = null
    private var active: Boolean = false
    private var timestamp: String? = null

    // Relations
    private var planner: PlannerEntity? = null
    private var teacherFields: RealmList<TeacherFieldRealm>? = null

    /**
     * The domain isFavorite flag is kept as active and imageFilename as code; a null userId
     * becomes an empty string.
     */
    constructor(teacher: Teacher, userId: String?) : this() {
        this.teacherId = teacher.id
        this.userId = userId ?: ""
        this.firstName = teacher.firstName
        this.lastName = teacher.lastName
        this.active = teacher.isFavorite
        this.code = teacher.imageFilename
        setTimestampDate(teacher.createdOn)
        this.planner = teacher.planner?.let { PlannerEntity(it, userId) }
        // Fields get no userId and no key of their own; a null field list stays null rather than
        // empty.
        this.teacherFields = teacher.fields?.map { TeacherFieldRealm(it) }?.toRealmList()
    }

    /**
     * Convert to Teacher domain model
     */
    fun toTeacher(): Teacher {
        // Arguments follow the Teacher constructor order, so active goes back out as the favourite
        // flag and code as the image file name.
        return Teacher(
            getTeacherId(),
            getPlanner()?.toPlanner(),
            getFirstName(),
            getLastName(),
            isActive(),
            getCode(),
            parseTimestamp(),
            getTeacherFields()?.map { it.toTeacherField() }
        )
    }

    fun duplicate(): TeacherRealm {
        return TeacherRealm(toTeacher(), getUserId())
    }

    // Helper methods for date handling
    fun parseTimestamp(): LocalDateTime? = DateTimeConverter.parseDateTime(getTimestamp())

    fun setTimestampDate(date: LocalDateTime?) {
        timestamp = DateTimeConverter.formatDateTime(date)
    }

    // Getters
    fun getTeacherId(): String = teacherId
    fun getUserId(): String = userId
    fun getFirstName(): String? = firstName
    fun getLastName(): String = lastName
    fun isActive(): Boolean = active
    fun getCode(): String? = code
    fun getTimestamp(): String? = timestamp
    fun getTeacherFields(): RealmList<TeacherFieldRealm>? = teacherFields
    fun getPlanner(): PlannerEntity? = planner

    // Setters
    fun setTeacherId(id: String) { teacherId = id }
    fun setUserId(id: String) { userId = id }
    fun setFirstName(fn: String?) { firstName = fn }
    fun setLastName(ln: String) { lastName = ln }
    fun setActive(a: Boolean) { active = a }
    fun setCode(c: String?) { code = c }
    fun setTimestamp(ts: String?) { timestamp = ts }
    fun setTeacherFields(tf: RealmList<TeacherFieldRealm>?) { teacherFields = tf }
    fun setPlanner(p: PlannerEntity?) { planner = p }

    companion object
}
