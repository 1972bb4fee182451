/*
 * Holds a timetable's settings as a data class: periods or hours, weekly or shift scheduling, date
 * range, week names and shift days. It can be serialized with kotlinx.serialization, and the date
 * fields use custom serializers for that. It can also be passed through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so adding, removing or reordering a field means changing both. Enums go into
 * the Parcel by name, while their numeric values are mapped back through fromValue.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer

@Serializable
open class Timetable(
    var id: String,
    var planner: Planner?,
    var title: String,
    var color: Int,
    val timeFormat: TimeFormat,
    var numberOfPeriods: Int,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    val scheduling: Scheduling,
    @Serializable(with = LocalDateSerializer::class)
    var startDate: LocalDate?,
    @Serializable(with = LocalDateSerializer::class)
    var endDate: LocalDate?,
    var numberOfWeeks: Int,
    @Serializable(with = LocalDateSerializer::class)
    val startWeekDate: LocalDate,
    var startWeek: Int,
    var weekNamesByIndexOfWeek: Map<Int, String>,
    var shiftNumberOfDays: Int,
    @Serializable(with = LocalDateSerializer::class)
    var shiftStartDay: LocalDate,
    var shiftDaysOfWeek: List<Int>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Writes a flag before the nullable planner: 0 means null, and 1 means Planner's own
        // parcel data follows; createFromParcel checks the same flag.
        if (planner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planner!!.writeToParcel(dest, flags)
        }
        dest.writeString(title)
        dest.writeInt(color)
        // Only the constant's name goes into the Parcel, so valueOf on the reading side throws if
        // that name no longer exists in the enum.
        dest.writeString(timeFormat.name)
        dest.writeInt(numberOfPeriods)
        // java.time values are Serializable, and a null createdOn, startDate or endDate is written
        // as null and read back as null.
        dest.writeSerializable(createdOn)
        dest.writeString(scheduling.name)
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(numberOfWeeks)
        dest.writeSerializable(startWeekDate)
        dest.writeInt(startWeek)

        // Writes the entry count first, then each key and its name in iteration order; for
        // example, {1: "A", 2: "B"} writes 2, 1, "A", 2, "B".
        dest.writeInt(weekNamesByIndexOfWeek.size)
        for (key in weekNamesByIndexOfWeek.keys) {
            dest.writeInt(key)
            dest.writeString(weekNamesByIndexOfWeek.get(key))
        }

        dest.writeInt(shiftNumberOfDays)
        dest.writeSerializable(shiftStartDay)

        // Writes the list length first so the reader knows how many ints to consume.
        dest.writeInt(shiftDaysOfWeek.size)
        for (day in shiftDaysOfWeek) {
            dest.writeInt(day)
        }
    }

    /**
     * Each constant carries an int value; fromValue maps that int back to the constant.
     */
    enum class TimeFormat(val value: Int) {
        HOUR(1),
        PERIOD(2);

        companion object {
            private val BY_VALUE: MutableMap<Int, TimeFormat> =
                entries.associateBy { it.value }.toMutableMap()

            /**
             * Returns null for an int with no matching constant, such as fromValue(3).
             */
            fun fromValue(value: Int): TimeFormat? {
                return BY_VALUE.get(value)
            }

            val DEFAULT: TimeFormat
                get() = HOUR
        }
    }

    enum class Scheduling(val value: Int) {
        WEEKLY(1),
        /**
         * The values are not contiguous, so fromValue(2) returns null.
         */
        SHIFT(3);

        companion object {
            private val BY_VALUE: MutableMap<Int, Scheduling> =
                entries.associateBy { it.value }.toMutableMap()

            fun fromValue(value: Int): Scheduling? {
                return BY_VALUE.get(value)
            }

            val DEFAULT: Scheduling
                get() = WEEKLY
        }
    }

    companion object {
        /**
         * Monday through Friday, in that order.
         */
        val weekdays: List<DayOfWeek> = listOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY
        )

        @JvmField
        val CREATOR: Parcelable.Creator<Timetable> =
            object : Parcelable.Creator<Timetable> {
                override fun createFromParcel(parcel: Parcel): Timetable {
                    // Strings written from non-null fields are asserted non-null here; the !!
                    // throws if null was read.
                    val id = parcel.readString()!!
                    // Planner's data is read only when the flag written by writeToParcel is
                    // nonzero.
                    val planner = if ((parcel.readInt() == 0)) null else Planner.CREATOR.createFromParcel(parcel)
                    val title = parcel.readString()!!
                    val color = parcel.readInt()
                    val timeFormat = TimeFormat.valueOf(parcel.readString()!!)
                    val numberOfPeriods = parcel.readInt()
                    val createdOn = parcel.readSerializable() as LocalDateTime?
                    val scheduling = Scheduling.valueOf(parcel.readString()!!)
                    val startDate = parcel.readSerializable() as LocalDate?
                    val endDate = parcel.readSerializable() as LocalDate?
                    val numberOfWeeks = parcel.readInt()
                    val startWeekDate = parcel.readSerializable() as LocalDate
                    val startWeek = parcel.readInt()

                    val size = parcel.readInt()
                    // LinkedHashMap keeps the pairs in the order they were read, which matches the
                    // writer's iteration order.
                    val weekNamesByIndexOfWeek = LinkedHashMap<Int, String?>(size)
                    for (i in 0..<size) {
                        weekNamesByIndexOfWeek.put(parcel.readInt(), parcel.readString())
                    }
                    val shiftNumberOfDays = parcel.readInt()
                    val shiftStartDay = parcel.readSerializable() as LocalDate

                    // Reads exactly as many ints as the length written before the list.
                    val sizeList = parcel.readInt()
                    val shiftDaysOfWeek = ArrayList<Int>(sizeList)
                    for (i in 0..<sizeList) {
                        shiftDaysOfWeek.add(parcel.readInt())
                    }

                    // Values are taken as written; no per-entry null check on week names
                    @Suppress("UNCHECKED_CAST")
                    return Timetable(
                        id,
                        planner,
                        title,
                        color,
                        timeFormat,
                        numberOfPeriods,
                        createdOn,
                        scheduling,
                        startDate,
                        endDate,
                        numberOfWeeks,
                        startWeekDate,
                        startWeek,
                        weekNamesByIndexOfWeek as Map<Int, String>,
                        shiftNumberOfDays,
                        shiftStartDay,
                        shiftDaysOfWeek
                    )
                }

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<Timetable?> {
                    return arrayOfNulls<Timetable>(size)
                }
            }
    }
}
