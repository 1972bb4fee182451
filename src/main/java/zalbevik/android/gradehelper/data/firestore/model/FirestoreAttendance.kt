/*
 * Converts attendance records between the planner model and Firestore documents.
 * FirestoreAttendance copies every field of Attendance, wrapping the planner in a
 * FirestorePlanner. toMap writes a document with the planner by id only, and fromSnapshot reads
 * one back. A document whose status or date and time cannot be read yields null instead of a
 * record.
 */
package zalbevik.android.gradehelper.data.firestore.model

import app.planner.data.Attendance
import com.google.firebase.firestore.DocumentSnapshot
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer

data class FirestoreAttendance(
    val id: String,
    val planner: FirestorePlanner?,
    val status: Attendance.AttendanceStatus,
    val dateTime: LocalDateTime,
    val excused: Boolean,
    val note: String?
) {
    /**
     * The planner is wrapped only when present.
     */
    constructor(attendance: Attendance) : this(
        id = attendance.id,
        planner = attendance.planner?.let { FirestorePlanner(it) },
        status = attendance.status,
        dateTime = attendance.dateTime,
        excused = attendance.excused,
        note = attendance.note
    )

    fun toAttendance() = Attendance(
        id = id,
        planner = planner?.toPlanner(),
        status = status,
        dateTime = dateTime,
        excused = excused,
        note = note
    )

    /** The status is stored as its code, the date and time as ISO text; a null note is left out. */
    fun toMap(): Map<String, Any> = buildMap {
        // Only the planner's id is stored; fromSnapshot receives the planner object from its
        // caller.
        planner?.id?.let { put("plannerId", it) }
        put("status", status.code)
        put("dateTime", dateTime.toString())
        put("excused", excused)
        note?.let { put("note", it) }
    }

    companion object {
        @JvmStatic
        fun childSerializer(): KSerializer<Attendance.AttendanceStatus> = kotlinx.serialization.serializer()

        // Returns null when the status or date and time is missing or unreadable.
        fun fromSnapshot(doc: DocumentSnapshot, planner: FirestorePlanner? = null): FirestoreAttendance? {
            // Firestore returns whole numbers as Long, so a status stored in any other form, or a
            // code fromCode maps to null, drops the document.
            val status = (doc.get("status") as? Long)?.let { Attendance.AttendanceStatus.fromCode(it.toInt()) } ?: return null
            // A missing dateTime passes null to parse, which throws; the catch turns that into
            // null as well.
            val dateTime = try { LocalDateTime.parse(doc.getString("dateTime")) } catch (e: Exception) { return null }
            return FirestoreAttendance(
                id = doc.id,
                planner = planner,
                status = status,
                dateTime = dateTime,
                excused = doc.getBoolean("excused") ?: false,
                note = doc.getString("note")
            )
        }
    }
}
