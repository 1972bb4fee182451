/*
 * Stores a Planner as a Realm row keyed by its id, with the creation time kept as text. It can
 * also remove a planner together with every object linked to it through a planner field.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Planner
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where
import java.time.LocalDateTime

open class PlannerEntity() : RealmObject() {

    @PrimaryKey
    var _id: String = ""

    var ownerId: String = ""

    var name: String = ""

    var createdAt: String? = null

    /**
     * A null ownerId is stored as an empty string.
     */
    constructor(planner: Planner, ownerId: String?) : this() {
        _id = planner.id
        this.ownerId = ownerId ?: ""
        name = planner.name
        createdOnDate = planner.createdOn
    }

    var createdOnDate: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(createdAt)
        set(value) {
            createdAt = DateTimeConverter.formatDateTime(value)
        }

    val id: String get() = _id

    fun toPlanner(): Planner = Planner(id, name, createdOnDate)

    /**
     * Must run on a managed object inside a write transaction. Subjects and planner children are
     * removed through their own deleteWithChildren, so their nested objects go too, while the
     * other types are bulk-deleted. The planner itself is deleted last, because every query
     * matches on the planner._id link and would find nothing once the planner was gone.
     */
    fun deleteWithChildren() {
        val id = _id
        // Delete complex objects if exists
        realm.where<SubjectRealm>().equalTo("planner._id", id).findAll().forEach {
            it.deleteWithChildren()
        }

        // Delete related objects
        realm.where<TermRealm>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<AttendanceEntity>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<GradeEntity>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<TeacherRealm>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<HomeworkRealm>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<ExamEntity>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<ReminderRealm>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        realm.where<PlannerChildRealm>().equalTo("planner._id", id).findAll().forEach {
            it.deleteWithChildren()
        }
        realm.where<HolidayRealm>().equalTo("planner._id", id).findAll().deleteAllFromRealm()
        // Delete planner
        deleteFromRealm()
    }

    companion object
}
