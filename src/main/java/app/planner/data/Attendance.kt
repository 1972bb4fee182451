package app.planner.data

import zalbevik.android.gradehelper.realm.Planner
import java.time.LocalDateTime

/**
 * An attendance record: absent, late or left early at a date and time.
 */
data class Attendance(
    var id: String,
    var planner: Planner?,
    var status: AttendanceStatus,
    var dateTime: LocalDateTime,
    var excused: Boolean,
    var note: String?
) {
    enum class AttendanceStatus(val code: Int) {
        ABSENT(0),
        TARDY(1),
        LEFT_EARLY(2);

        companion object {
            fun fromCode(code: Int): AttendanceStatus? = entries.firstOrNull { it.code == code }
        }
    }
}
