/*
 * Maps an Attendance to a Realm record tied to an owner id, and maps it back again. Status and
 * timestamp are stored as an int code and a string. The typed properties convert these on every
 * read and write. As a result, an unknown code reads as ABSENT and an unparseable timestamp reads
 * as LocalDateTime.MIN.
 */
package app.entity

import app.planner.data.Attendance
import app.planner.data.DateTimeConverter
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDateTime

open class AttendanceEntity() : RealmObject() {

    companion object

    @PrimaryKey @RealmField("_id")
    private var attendanceId: String = ""
        set(value) {
            field = value
        }
    private var ownerId: String = ""
        set(value) {
            field = value
        }
    /**
     * Built from the attendance's planner using the same ownerId argument, so the nested planner
     * row has the same owner as this record.
     */
    private var planner: PlannerEntity? = null
        set(value) {
            field = value
        }
    private var statusCode: Int = Attendance.AttendanceStatus.ABSENT.code
        set(value) {
            field = value
        }
    /**
     * Holds the toString form of the timestamp. Its default is LocalDateTime.MIN's string, so a
     * fresh object reads back as MIN.
     */
    private var dateTime: String = LocalDateTime.MIN.toString()
    var dateTimeValue: LocalDateTime
        get() = DateTimeConverter.parseDateTime(dateTime) ?: LocalDateTime.MIN
        set(value) {
            dateTime = value.toString()
        }
    var excused: Boolean = false
        set(value) {
            field = value
        }
    var note: String? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for an [AttendanceEntity] related to the owner [ownerId].
     */
    constructor(attendance: Attendance, ownerId: String?) : this() {
        // A null owner is stored as an empty string, but the planner below still receives the
        // original nullable argument.
        this.ownerId = ownerId ?: ""
        this.attendanceId = attendance.id
        this.status = attendance.status
        this.dateTimeValue = attendance.dateTime
        this.excused = attendance.excused
        this.note = attendance.note
        this.planner = when (attendance.planner) {
            null -> null
            else -> PlannerEntity(attendance.planner!!, ownerId)
        }
    }

    /**
     * Converts to an [Attendance] object.
     */
    fun toAttendance() =
        Attendance(attendanceId, planner?.toPlanner(), status, dateTimeValue, excused, note)

    /**
     * Attendance utilities.
     */
    fun copy() = AttendanceEntity(toAttendance(), ownerId)

    /**
     * A stored code with no matching status reads as ABSENT. Writing that status back then
     * replaces the code with ABSENT's code.
     */
    var status: Attendance.AttendanceStatus
        get() = Attendance.AttendanceStatus.fromCode(statusCode)
            ?: Attendance.AttendanceStatus.ABSENT
        set(value) {
            statusCode = value.code
        }

}
