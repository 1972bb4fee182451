/*
 * Describes how a recurring entry repeats, turns that into a short localized label, and moves it
 * through Android parcels and kotlinx serialization. The pattern is made of a repeat unit, a gap
 * count, an optional end date, and optional sets of weekdays, weeks of month, days of month and
 * months. Parcels carry no field names, so writeToParcel and Creator.createFromParcel must handle
 * the fields in exactly the same order. The copy constructor hands the source's set references to
 * the new object instead of building new sets. RecurringType codes give a numeric form of the
 * repeat unit, while parcels store the enum name.
 */
package zalbevik.android.gradehelper.realm

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import zalbevik.android.gradehelper.R

import java.time.LocalDate

import java.text.MessageFormat

import kotlinx.serialization.Serializable

import app.serial.time.LocalDateSerializer

@Serializable
open class RecurringPattern(
    var recurringType: RecurringType,
    var separationCount: Int,
    @Serializable(with = LocalDateSerializer::class)
    var endDate: LocalDate? = null,
    var daysOfWeek: Set<Int>? = null,
    val weeksOfMonth: Set<Int>? = null,
    val daysOfMonth: Set<Int>? = null,
    val monthsOfYear: Set<Int>? = null
) : Parcelable {
    /**
     * Any end date, or a weekly pattern with chosen weekdays, gives the generic custom label.
     * Otherwise the unit's format string receives separationCount + 1, so a separationCount of 0
     * is formatted as 1 and 2 as 3.
     */
    fun getLabel(context: Context): String {
        if (endDate != null) {
            return context.getString(R.string.timetable_repeat_custom)
        }

        when(recurringType) {
            RecurringType.DAILY -> return MessageFormat.format(context.getString(R.string.format_every_n_days), separationCount + 1)
            RecurringType.WEEKLY -> {
                if (!daysOfWeek.isNullOrEmpty()) {
                    return context.getString(R.string.timetable_repeat_custom)
                }

               return MessageFormat.format(context.getString(R.string.format_every_n_weeks), separationCount + 1)
            }
            RecurringType.MONTHLY -> return MessageFormat.format(context.getString(R.string.format_every_n_months), separationCount + 1)
            RecurringType.YEARLY -> return MessageFormat.format(context.getString(R.string.format_every_n_years), separationCount + 1)
        }
    }

    constructor(pattern: RecurringPattern) : this(
        pattern.recurringType,
        pattern.separationCount,
        pattern.endDate,
        pattern.daysOfWeek,
        pattern.weeksOfMonth,
        pattern.daysOfMonth,
        pattern.monthsOfYear,
    )

    override  fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.recurringType.name)
        dest.writeInt(this.separationCount)
        // The date goes through Java serialization, which accepts null, so it needs no presence
        // flag.
        dest.writeSerializable(this.endDate)

        // Null and empty sets stay distinct: null writes only a 0 flag, while an empty set writes
        // flag 1 and size 0.
        if (this.daysOfWeek == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.daysOfWeek?.size ?: 0)
            this.daysOfWeek?.forEach { value -> dest.writeInt(value) }
        }

        if (this.weeksOfMonth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.weeksOfMonth.size)
            this.weeksOfMonth.forEach { value -> dest.writeInt(value) }
        }

        if (this.daysOfMonth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.daysOfMonth.size)
            this.daysOfMonth.forEach { value -> dest.writeInt(value) }
        }

        if (this.monthsOfYear == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.monthsOfYear.size)
            this.monthsOfYear.forEach { value -> dest.writeInt(value) }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * code is a fixed number for each type, independent of the enum name or declaration order.
     */
    enum class RecurringType(val code: Int) {
        DAILY(1),
        WEEKLY(2),
        MONTHLY(3),
        YEARLY(4);

        companion object {
            private val valueMap = entries.associateBy { it.code }
            private val defaultType = DAILY

            fun getDefault() = defaultType

            /**
             * Returns null for any code other than 1 to 4 instead of falling back; getDefault
             * supplies DAILY where a fallback is wanted.
             */
            fun fromCode(code: Int): RecurringType? {
                return valueMap[code]
            }
        }
    }

    class Creator : Parcelable.Creator<RecurringPattern> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads happen in the order
         * writeToParcel wrote the values. An unknown type name makes valueOf throw, and a null
         * name fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): RecurringPattern {
            // Each optional set is stored as a presence flag, its size and its elements
            return RecurringPattern(
                RecurringType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readSerializable() as LocalDate?,
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() }.toMutableSet(),
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() }.toSet(),
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() }.toSet(),
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() }.toSet()
            )
        }

        override fun newArray(size: Int): Array<RecurringPattern?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parcel machinery looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecurringPattern> = Creator()
    }
}
