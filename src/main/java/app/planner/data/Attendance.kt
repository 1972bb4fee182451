/*
 * Holds one attendance record: its status, when it happened, whether it is excused and an optional
 * note. Statuses map to stored integers through AttendanceStatus.
 */
package app.planner.data

import zalbevik.android.gradehelper.R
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
    /**
     * code is the integer a status is stored as; titleRes is its label string.
     */
    enum class AttendanceStatus(val code: Int, val titleRes: Int) {
        ABSENT(0, R.string.label_absence),
        TARDY(1, R.string.label_delay),
        LEFT_EARLY(2, R.string.label_early_exit);

        companion object {
            /**
             * Reverse of code. An unknown code such as 3 gives null rather than an exception, so
             * callers must handle a missing status.
             */
            fun fromCode(code: Int): AttendanceStatus? = entries.firstOrNull { it.code == code }
        }
    }
}
