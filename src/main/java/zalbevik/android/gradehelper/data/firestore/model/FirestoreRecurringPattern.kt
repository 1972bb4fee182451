/*
 * Carries a recurrence rule between the realm RecurringPattern, Firestore maps, kotlinx
 * serialization and Parcels. The rule holds a type, a separation count, an optional end date, and
 * four optional integer sets. toMap and fromMap use the type's code and ISO dates, and the Parcel
 * form uses the type's name. The serializer helpers give each set field the same Set<Int>
 * serializer.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import app.serial.time.LocalDateSerializer
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import zalbevik.android.gradehelper.realm.RecurringPattern

/**
 * With kotlinx, endDate goes through LocalDateSerializer and absent optional fields default to
 * null.
 */
@Serializable
data class FirestoreRecurringPattern(
    val recurringType: RecurringPattern.RecurringType,
    val separationCount: Int,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate? = null,
    val daysOfWeek: Set<Int>? = null,
    val weeksOfMonth: Set<Int>? = null,
    val daysOfMonth: Set<Int>? = null,
    val monthsOfYear: Set<Int>? = null
) : Parcelable {
    /**
     * The realm pattern's fields are copied in constructor order.
     */
    constructor(pattern: RecurringPattern) : this(
        pattern.recurringType,
        pattern.separationCount,
        pattern.endDate,
        pattern.daysOfWeek,
        pattern.weeksOfMonth,
        pattern.daysOfMonth,
        pattern.monthsOfYear
    )

    fun toRecurringPattern() = RecurringPattern(
        recurringType, separationCount, endDate, daysOfWeek, weeksOfMonth, daysOfMonth, monthsOfYear
    )

    /**
     * Same document form as a shared timetable's pattern: the type by its code, the end date as
     * ISO text, the sets as lists; null values are left out.
     */
    fun toMap(): Map<String, Any> = buildMap {
        // The type goes in by its code, which fromMap decodes back.
        put("recurringType", recurringType.code)
        put("separationCount", separationCount)
        endDate?.let { put("endDate", it.toString()) }
        // Firestore has arrays but no set type, so each set is written as a list; fromMap turns it
        // back into a set.
        daysOfWeek?.let { put("daysOfWeek", it.toList()) }
        weeksOfMonth?.let { put("weeksOfMonth", it.toList()) }
        daysOfMonth?.let { put("daysOfMonth", it.toList()) }
        monthsOfYear?.let { put("monthsOfYear", it.toList()) }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recurringType.name)
        dest.writeInt(separationCount)
        // LocalDate is Serializable, and a null end date is written and read back as null.
        dest.writeSerializable(endDate)
        // Each set is written as a presence flag, then its size and elements. For example,
        // daysOfWeek {1, 3} gives 1, 2, 1, 3, and a null set gives just 0. The four sets keep this
        // fixed order.
        listOf(daysOfWeek, weeksOfMonth, daysOfMonth, monthsOfYear).forEach { set ->
            if (set == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(set.size)
                set.forEach { dest.writeInt(it) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreRecurringPattern> {
            override fun createFromParcel(parcel: Parcel): FirestoreRecurringPattern {
                // Fields are read in exactly the order writeToParcel wrote them.
                val recurringType = RecurringPattern.RecurringType.valueOf(parcel.readString()!!)
                val separationCount = parcel.readInt()
                val endDate = parcel.readSerializable() as LocalDate?
                val sets = List(4) {
                    // The flag is read first; only when it is 1 is the size read, then that many
                    // ints.
                    if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() }.toSet()
                }
                // The positions in the list match the write order: days of week, weeks of month,
                // days of month, months of year.
                return FirestoreRecurringPattern(recurringType, separationCount, endDate, sets[0], sets[1], sets[2], sets[3])
            }

            override fun newArray(size: Int) = arrayOfNulls<FirestoreRecurringPattern?>(size)
        }

        /**
         * A new Set<Int> serializer is built on each call.
         */
        private fun intSetSerializer(): KSerializer<Set<Int>> = SetSerializer(Int.serializer())

        @JvmStatic
        fun daysOfWeekSerializer() = intSetSerializer()

        @JvmStatic
        fun weeksOfMonthSerializer() = intSetSerializer()

        @JvmStatic
        fun daysOfMonthSerializer() = intSetSerializer()

        @JvmStatic
        fun monthsOfYearSerializer() = intSetSerializer()

        // Returns null when the type code is unknown or the separation count is missing.
        fun fromMap(data: Map<String, Any?>): FirestoreRecurringPattern? {
            // The type code must come back as a Long; anything else, or a code fromCode rejects,
            // drops the pattern.
            val recurringType = (data["recurringType"] as? Long)
                ?.let { RecurringPattern.RecurringType.fromCode(it.toInt()) } ?: return null
            val separationCount = (data["separationCount"] as? Long)?.toInt() ?: return null
            // An unparseable end date is treated as no end date instead of rejecting the pattern.
            val endDate = try {
                (data["endDate"] as? String)?.let { LocalDate.parse(it) }
            } catch (e: Exception) {
                null
            }
            // Elements that are not Long are dropped silently, so [1, "x", 3] becomes {1, 3}. A
            // missing key gives null rather than an empty set.
            fun intSet(key: String) = (data[key] as? List<*>)?.filterIsInstance<Long>()?.map { it.toInt() }?.toSet()
            return FirestoreRecurringPattern(
                recurringType, separationCount, endDate,
                intSet("daysOfWeek"), intSet("weeksOfMonth"), intSet("daysOfMonth"), intSet("monthsOfYear")
            )
        }
    }
}
