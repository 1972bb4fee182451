/*
 * Serializes a lesson instance exception to and from a Firestore-style map: its rescheduled and
 * cancelled flags, its instance date, and an optional replacement date and times. The copy
 * constructor wraps any LessonInstanceException so that toFirestoreMap can be called on it.
 * fromMap builds one back from a stored map. The two flags and the instance date are always
 * written and must be present on read. The other fields are optional in both directions.
 */
package zalbevik.android.gradehelper.data.firestore.model

import zalbevik.android.gradehelper.realm.LessonInstanceException
import java.time.LocalDate

class CollaborativeLessonInstanceException : LessonInstanceException {

    constructor(
        isRescheduled: Boolean,
        isCancelled: Boolean,
        instanceDate: LocalDate,
        rescheduledDate: LocalDate?,
        timeStartInMinutes: Long?,
        timeEndInMinutes: Long?,
        timeStartInPeriods: Int?,
        timeEndInPeriods: Int?
    ) : super(
        isRescheduled,
        isCancelled,
        instanceDate,
        rescheduledDate,
        timeStartInMinutes,
        timeEndInMinutes,
        timeStartInPeriods,
        timeEndInPeriods
    )

    /**
     * Wraps a plain realm exception field by field so that it gains toFirestoreMap.
     */
    constructor(exception: LessonInstanceException) : this(
        exception.isRescheduled,
        exception.isCancelled,
        exception.instanceDate,
        exception.rescheduledDate,
        exception.timeStartInMinutes,
        exception.timeEndInMinutes,
        exception.timeStartInPeriods,
        exception.timeEndInPeriods
    )

    fun toFirestoreMap(): Map<String, Any> {
        // Dates are stored as ISO strings through toString(), which LocalDate.parse in fromMap
        // reads back.
        val map = mutableMapOf<String, Any>(
            "isRescheduled" to isRescheduled,
            "isCancelled" to isCancelled,
            "instanceDate" to instanceDate.toString()
        )
        // Optional values that are null are left out; fromMap treats a missing key as null.
        rescheduledDate?.let { map.put("rescheduledDate", it.toString()) }
        timeStartInMinutes?.let { map.put("timeStartInMinutes", it.toLong()) }
        timeEndInMinutes?.let { map.put("timeEndInMinutes", it.toLong()) }
        timeStartInPeriods?.let { map.put("timeStartInPeriods", it) }
        timeEndInPeriods?.let { map.put("timeEndInPeriods", it) }
        return map
    }

    companion object {
        fun fromMap(
            data: Map<String, Any?>
        ): CollaborativeLessonInstanceException {
            // These three reads use hard casts, so a missing or mistyped flag or date throws
            // instead of defaulting. CollaborativeLessonOccurrence.fromMap catches that and drops
            // the whole exception list of the occurrence.
            val isRescheduled = data["isRescheduled"] as Boolean
            val isCancelled = data["isCancelled"] as Boolean
            val instanceDate = LocalDate.parse(data["instanceDate"] as String)
            val rescheduledDate = (data["rescheduledDate"] as? String)?.let { LocalDate.parse(it) }
            val timeStartInMinutes = data["timeStartInMinutes"] as? Long
            val timeEndInMinutes = data["timeEndInMinutes"] as? Long
            // Firestore returns whole numbers as Long even when they were written as Int, so
            // periods are read as Long and then narrowed. A value of any other type reads as null.
            val timeStartInPeriods = (data["timeStartInPeriods"] as? Long)?.toInt()
            val timeEndInPeriods = (data["timeEndInPeriods"] as? Long)?.toInt()

            return CollaborativeLessonInstanceException(
                isRescheduled,
                isCancelled,
                instanceDate,
                rescheduledDate,
                timeStartInMinutes,
                timeEndInMinutes,
                timeStartInPeriods,
                timeEndInPeriods
            )
        }
    }
}
