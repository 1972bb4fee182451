package zalbevik.android.gradehelper.data.firestore.model

import zalbevik.android.gradehelper.realm.LessonInstanceException
import zalbevik.android.gradehelper.realm.LessonOccurrence
import java.time.LocalDate

class CollaborativeLessonOccurrence(
    id: String,
    timetableId: String?,
    date: LocalDate,
    indexOfWeek: Int,
    indexOfDay: Int,
    timeStartInMinutes: Long?,
    timeEndInMinutes: Long?,
    timeStartInPeriods: Int?,
    timeEndInPeriods: Int?,
    isRecurring: Boolean,
    recurringPattern: CollaborativeLessonRecurringPattern?,
    instanceExceptions: Map<LocalDate, LessonInstanceException>?
) : LessonOccurrence(
    id,
    timetableId,
    date,
    indexOfWeek,
    indexOfDay,
    timeStartInMinutes,
    timeEndInMinutes,
    timeStartInPeriods,
    timeEndInPeriods,
    isRecurring,
    recurringPattern,
    instanceExceptions
) {

    constructor(occurrence: LessonOccurrence) : this(
        occurrence.id,
        occurrence.lessonId,
        occurrence.date,
        occurrence.indexOfWeek,
        occurrence.indexOfDay,
        occurrence.timeStartInMinutes,
        occurrence.timeEndInMinutes,
        occurrence.timeStartInPeriods,
        occurrence.timeEndInPeriods,
        occurrence.isRecurring,
        occurrence.recurringPattern?.let { CollaborativeLessonRecurringPattern(it) },
        occurrence.instanceExceptions
    )

    fun toDocumentMap(timetableId: String): Map<String, Any> {
        // The timetable id comes from the argument, not from the occurrence. It is written
        // alongside the required date, indexes and recurrence flag.
        val map = mutableMapOf<String, Any>(
            "timetableId" to timetableId,
            "date" to date.toString(),
            "indexOfWeek" to indexOfWeek,
            "indexOfDay" to indexOfDay,
            "isRecurring" to isRecurring
        )
        timeStartInMinutes?.let { map.put("timeStartInMinutes", it.toLong()) }
        timeEndInMinutes?.let { map.put("timeEndInMinutes", it.toLong()) }
        timeStartInPeriods?.let { map.put("timeStartInPeriods", it) }
        timeEndInPeriods?.let { map.put("timeEndInPeriods", it) }
        // A null pattern is stored as an empty map rather than left out. On read, that empty map
        // fails in the pattern parser and comes back as null.
        map.put("recurringPattern", recurringPattern?.let { CollaborativeLessonRecurringPattern(it).toFirestoreMap() } ?: emptyMap<String, Any>())
        // Only the values are stored. The date key is dropped because each exception carries its
        // own instanceDate, from which fromMap rebuilds the key. A null map is written as an empty
        // list.
        map.put("instanceExceptions", instanceExceptions?.map { (_, value) ->
            CollaborativeLessonInstanceException(value).toFirestoreMap()
        } ?: emptyList<Map<String, Any>>())
        return map
    }

    companion object {
        fun fromMap(
            occurrenceId: String,
            timetableId: String?,
            data: Map<String, Any?>
        ): CollaborativeLessonOccurrence {
            val recurringPattern = try {
                // A missing pattern makes the !! throw, and the catch turns that into a null
                // pattern. The same happens for a non-map value or for a map that the pattern
                // parser rejects.
                val mapData = data["recurringPattern"]!! as Map<*, *>
                CollaborativeLessonRecurringPattern.fromMap(mapData.mapNotNull { (key, value) ->
                    val stringKey = key as? String
                    // Entries with non-string keys or null values are dropped, which turns the
                    // untyped map into the string-keyed map the parser takes. If a required key is
                    // dropped, the parser then fails.
                    if (stringKey != null && value != null) {
                        return@mapNotNull stringKey to value
                    } else {
                        return@mapNotNull null
                    }
                }.toMap())
            } catch (e: Exception) {
                null
            }

            // Instance exceptions are keyed by their converted instance date
            val instanceExceptions: Map<LocalDate, LessonInstanceException>? = try {
                (data["instanceExceptions"] as List<*>).mapNotNull { entry ->
                    CollaborativeLessonInstanceException.fromMap((entry as Map<*, *>).mapNotNull { (key, value) ->
                        val stringKey = key as? String
                        if (stringKey != null && value != null) {
                            return@mapNotNull stringKey to value
                        } else {
                            return@mapNotNull null
                        }
                    }.toMap())
                }.associateBy {
                    it.instanceDate
                }
            } catch (e: Exception) {
                // One malformed entry throws out of the whole chain, so every exception of the
                // occurrence is lost, not just that entry. A missing list also ends here as null,
                // while an empty list gives an empty map.
                null
            }

            // These required fields are parsed outside any try, so a missing or mistyped date,
            // index or isRecurring throws to the caller. The indexes are cast to Long before
            // toInt() because Firestore returns whole numbers as Long.
            val date = LocalDate.parse(data["date"] as String)
            val indexOfWeek = (data["indexOfWeek"] as Long).toInt()
            val indexOfDay = (data["indexOfDay"] as Long).toInt()
            val timeStartInMinutes = data["timeStartInMinutes"] as? Long
            val timeEndInMinutes = data["timeEndInMinutes"] as? Long
            val timeStartInPeriods = (data["timeStartInPeriods"] as? Long)?.toInt()
            val timeEndInPeriods = (data["timeEndInPeriods"] as? Long)?.toInt()
            val isRecurring = data["isRecurring"] as Boolean
            return CollaborativeLessonOccurrence(
                occurrenceId,
                timetableId,
                date,
                indexOfWeek,
                indexOfDay,
                timeStartInMinutes,
                timeEndInMinutes,
                timeStartInPeriods,
                timeEndInPeriods,
                isRecurring,
                recurringPattern,
                instanceExceptions
            )
        }
    }
}
