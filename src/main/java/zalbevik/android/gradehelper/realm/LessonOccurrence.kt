/*
 * Models one scheduled occurrence of a lesson: its date, week and day indices, a start/end time
 * held either in minutes or in periods, recurrence data and per-date exceptions. It is
 * serializable with kotlinx.serialization, using custom serializers for the LocalDate field and
 * the exception map keys, and it also crosses Android Parcels through writeToParcel and
 * ParcelCreator, which must handle fields in the same order. Validation takes a Timetable:
 * findConflict checks the time pair that matches its time format, isValidFor checks the index that
 * matches its scheduling, and isValid requires both.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import kotlinx.serialization.Serializable
import keyserializers.LocalDateKeySerializer
import app.serial.time.LocalDateSerializer

@Serializable
open class LessonOccurrence(

    var id : String,
    var lessonId: String?,

    @Serializable(with = LocalDateSerializer::class)
    var date: LocalDate,
    var indexOfWeek: Int,
    var indexOfDay: Int,
    var timeStartInMinutes: Long?,
    var timeEndInMinutes: Long?,

    var timeStartInPeriods: Int?,
    var timeEndInPeriods: Int?,
    var isRecurring: Boolean = true,
    var recurringPattern: RecurringPattern?,
    var instanceExceptions: Map<@Serializable(with = LocalDateKeySerializer::class) LocalDate, LessonInstanceException>? = null,

) : Parcelable {

    /**
     * Returned by findConflict; only the first failing check is reported.
     */
    enum class ValidationIssue {
        START_MISSING,
        END_MISSING,
        START_OUT_OF_BOUNDS,
        END_OUT_OF_BOUNDS,
        END_BEFORE_START
    }

    /**
     * Builds a new RecurringPattern from the original and a new LinkedHashMap of the exceptions,
     * so the copy does not share that map; the exception values themselves are the same objects.
     */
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
        occurrence.recurringPattern?.let { RecurringPattern(it) },
        occurrence.instanceExceptions?.let { LinkedHashMap(it) }
    )

    /**
     * Only a recurring occurrence without an explicit pattern is checked: SHIFT needs indexOfDay
     * >= 0 and WEEKLY needs indexOfWeek >= 0. For example, WEEKLY with recurring true, no pattern
     * and indexOfWeek -1 gives false; every other combination gives true.
     */
    fun isValidFor(timetable: Timetable): Boolean = when(timetable.scheduling) {
        Timetable.Scheduling.SHIFT -> {
            when {
                isRecurring && recurringPattern == null -> indexOfDay >= 0
                else -> true
            }
        }
        Timetable.Scheduling.WEEKLY -> {
            when {
                isRecurring && recurringPattern == null -> indexOfWeek >= 0
                else -> true
            }
        }
    }

    /**
     * Valid only when the times pass findConflict and the scheduling index rule holds.
     */
    fun isValid(timetable: Timetable) = findConflict(timetable) == null && isValidFor(timetable)

    /**
     * Checks in order missing start, missing end, bounds (PERIOD only), then ordering, and returns
     * null when all pass; the time pair for the other format is never examined.
     */
    fun findConflict(timetable: Timetable): ValidationIssue? {
        when(timetable.timeFormat) {
            Timetable.TimeFormat.HOUR -> {
                val start = timeStartInMinutes ?: return ValidationIssue.START_MISSING
                val end = timeEndInMinutes ?: return ValidationIssue.END_MISSING
                // Equal times are rejected in HOUR mode, so start 600 and end 600 gives
                // END_BEFORE_START.
                if(start >= end) {
                    return ValidationIssue.END_BEFORE_START;
                }
            }
            Timetable.TimeFormat.PERIOD -> {
                val start = timeStartInPeriods ?: return ValidationIssue.START_MISSING
                val end = timeEndInPeriods ?: return ValidationIssue.END_MISSING
                // Periods are 1-based and inclusive: with numberOfPeriods 6, start 1 and end 6 are
                // valid, while 0 or 7 are out of bounds.
                if(start < 1 || start > timetable.numberOfPeriods) {
                    return ValidationIssue.START_OUT_OF_BOUNDS
                }
                if(end < 1 || end > timetable.numberOfPeriods) {
                    return ValidationIssue.END_OUT_OF_BOUNDS
                }
                // Unlike HOUR mode, equal values pass here, so start 3 and end 3 is a valid
                // one-period lesson.
                if(start > end) {
                    return ValidationIssue.END_BEFORE_START;
                }
            }
        }

        return null
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field on the class, which is where the Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LessonOccurrence> = ParcelCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in ParcelCreator.createFromParcel exactly, or
     * every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(lessonId)
        // The date goes through Java serialization, so it is read back with readSerializable and
        // cast.
        dest.writeSerializable(date)
        dest.writeInt(indexOfWeek)
        dest.writeInt(indexOfDay)
        // Each nullable value is preceded by a 0/1 presence flag
        if(timeStartInMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeStartInMinutes!!);
        }
        if(timeEndInMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeEndInMinutes!!);
        }
        if(timeStartInPeriods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeStartInPeriods!!);
        }
        if(timeEndInPeriods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeEndInPeriods!!);
        }
        dest.writeInt(if(isRecurring) 1 else 0)
        // writeParcelable also accepts a null pattern, which the reader gets back as null.
        dest.writeParcelable(recurringPattern, flags)

        // Copying the mutable property into a local allows the smart cast below. The layout is a
        // presence flag, then the size, then key/value pairs in the map's iteration order.
        val exceptions = instanceExceptions;
        if(exceptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(exceptions.size)
            for(key in exceptions.keys) {
                dest.writeSerializable(key)
                dest.writeParcelable(exceptions[key], flags)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<LessonOccurrence> {

        override fun createFromParcel(parcel: Parcel): LessonOccurrence {
            // A null id in the parcel throws here.
            val id = parcel.readString()!!
            val lessonId = parcel.readString()
            val date = parcel.readSerializable()
            val indexOfWeek = parcel.readInt()
            val indexOfDay = parcel.readInt()
            val timeStartMinutesInt = parcel.readInt()
            // A flag of 0 means null and no value follows; any other flag means the value is read
            // next.
            val timeStartInMinutes = if(timeStartMinutesInt == 0) null else parcel.readLong()
            val timeEndMinutesInt = parcel.readInt()
            val timeEndInMinutes = if(timeEndMinutesInt == 0) null else parcel.readLong()
            val timeStartInPeriodsInt = parcel.readInt()
            val timeStartInPeriods = if(timeStartInPeriodsInt == 0) null else parcel.readInt()
            val timeEndInPeriodsInt = parcel.readInt()
            val timeEndInPeriods = if(timeEndInPeriodsInt == 0) null else parcel.readInt()
            val isRecurringInt = parcel.readInt()
            val isRecurring = isRecurringInt != 0
            val recurringPattern = parcel.readParcelable<RecurringPattern>(LessonOccurrence::class.java.classLoader)

            val instanceExceptionsExists = parcel.readInt()
            var instanceExceptions : LinkedHashMap<LocalDate, LessonInstanceException>? = null;
            if(instanceExceptionsExists != 0) {
                val size = parcel.readInt()
                // LinkedHashMap keeps the pairs in the order they were written.
                instanceExceptions = LinkedHashMap(size)
                for(i in 0 until size) {
                    // Throws if a null exception value was written for a key.
                    instanceExceptions[parcel.readSerializable() as LocalDate] = parcel.readParcelable<LessonInstanceException>(LessonOccurrence::class.java.classLoader)!!
                }
            }

            return LessonOccurrence(
                id,
                lessonId,
                date!! as LocalDate,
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

        override fun newArray(size: Int) = arrayOfNulls<LessonOccurrence>(size)
    }
}
