/*
 * Serializes a recurrence rule to and from a Firestore-style map: its type, separation count,
 * optional end date and optional day, week and month sets. The copy constructor lets any
 * RecurringPattern be written with toFirestoreMap. fromMap turns the stored lists back into sets
 * through toIntSet.
 */
package zalbevik.android.gradehelper.data.firestore.model

import zalbevik.android.gradehelper.realm.RecurringPattern
import java.time.LocalDate

class CollaborativeLessonRecurringPattern : RecurringPattern {

    constructor(
        recurringType: RecurringPattern.RecurringType,
        separationCount: Int,
        endDate: LocalDate?,
        daysOfWeek: Set<Int>?,
        weeksOfMonth: Set<Int>?,
        daysOfMonth: Set<Int>?,
        monthsOfYear: Set<Int>?
    ) : super(
        recurringType,
        separationCount,
        endDate,
        daysOfWeek,
        weeksOfMonth,
        daysOfMonth,
        monthsOfYear
    )

    constructor(pattern: RecurringPattern) : this(
        pattern.recurringType,
        pattern.separationCount,
        pattern.endDate,
        pattern.daysOfWeek,
        pattern.weeksOfMonth,
        pattern.daysOfMonth,
        pattern.monthsOfYear
    )

    fun toFirestoreMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>(
            "recurringType" to recurringType.code,
            "separationCount" to separationCount
        )
        endDate?.let { map.put("endDate", it.toString()) }
        // Sets are written as lists. A null set is left out, while an empty set is stored as an
        // empty list and reads back as an empty set.
        daysOfWeek?.let { map.put("daysOfWeek", it.toList()) }
        weeksOfMonth?.let { map.put("weeksOfMonth", it.toList()) }
        daysOfMonth?.let { map.put("daysOfMonth", it.toList()) }
        monthsOfYear?.let { map.put("monthsOfYear", it.toList()) }
        return map
    }

    companion object {
        /**
         * Keeps only Long elements, since Firestore returns stored integers as Long, and narrows
         * them to Int. Duplicates collapse and any non-Long element is skipped without error, so
         * [1, 3, "x", 3] gives {1, 3}.
         */
        private fun toIntSet(list: List<*>): Set<Int> {
            return list.filterIsInstance<Long>().map { it.toInt() }.toSet()
        }

        fun fromMap(
            data: Map<String, Any?>
        ): CollaborativeLessonRecurringPattern {
            // An unknown code falls back to the default type. A missing or non-Long code throws,
            // and so does a missing separationCount. CollaborativeLessonOccurrence.fromMap relies
            // on this to turn an empty pattern map into null.
            val recurringType = RecurringPattern.RecurringType.fromCode((data["recurringType"] as Long).toInt())
                ?: RecurringPattern.RecurringType.getDefault()
            val separationCount = (data["separationCount"] as Long).toInt()
            val endDate = (data["endDate"] as? String)?.let { LocalDate.parse(it) }
            val daysOfWeek = (data["daysOfWeek"] as? List<*>)?.let { list -> toIntSet(list) }
            val weeksOfMonth = (data["weeksOfMonth"] as? List<*>)?.let { list -> toIntSet(list) }
            val daysOfMonth = (data["daysOfMonth"] as? List<*>)?.let { list -> toIntSet(list) }
            val monthsOfYear = (data["monthsOfYear"] as? List<*>)?.let { list -> toIntSet(list) }

            return CollaborativeLessonRecurringPattern(
                recurringType,
                separationCount,
                endDate,
                daysOfWeek,
                weeksOfMonth,
                daysOfMonth,
                monthsOfYear
            )
        }
    }
}
