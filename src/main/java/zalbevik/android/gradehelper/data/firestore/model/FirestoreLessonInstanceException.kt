/*
 * Converts a lesson-instance exception between the realm LessonInstanceException model, a
 * string-keyed map, an Android Parcel and kotlinx serialization. Data comes in through the
 * secondary constructor, fromMap or CREATOR, and goes out through toLessonInstanceException, toMap
 * or writeToParcel. In maps the dates travel as ISO-8601 strings and absent times are left out,
 * while in parcels the dates are written as Serializable objects and each nullable time gets a
 * presence flag. writeToParcel and createFromParcel must read and write the fields in the same
 * order.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import zalbevik.android.gradehelper.realm.LessonInstanceException
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer

/**
 * The SerialName values match the keys that toMap writes and fromMap reads, so all three formats
 * share the "isRescheduled" and "isCancelled" names.
 */
@Serializable
class FirestoreLessonInstanceException(
    @SerialName("isRescheduled") private val rescheduled: Boolean,
    @SerialName("isCancelled") private val cancelled: Boolean,
    @Serializable(with = LocalDateSerializer::class) private val instanceDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class) private val rescheduledDate: LocalDate?,
    private val timeStartInMinutes: Long?,
    private val timeEndInMinutes: Long?,
    private val timeStartInPeriods: Int?,
    private val timeEndInPeriods: Int?
) : Parcelable {

    constructor(exception: LessonInstanceException) : this(
        rescheduled = exception.isRescheduled,
        cancelled = exception.isCancelled,
        instanceDate = exception.instanceDate,
        rescheduledDate = exception.rescheduledDate,
        timeStartInMinutes = exception.timeStartInMinutes,
        timeEndInMinutes = exception.timeEndInMinutes,
        timeStartInPeriods = exception.timeStartInPeriods,
        timeEndInPeriods = exception.timeEndInPeriods
    )

    fun toLessonInstanceException(): LessonInstanceException {
        return LessonInstanceException(
            rescheduled,
            cancelled,
            instanceDate,
            rescheduledDate,
            timeStartInMinutes,
            timeEndInMinutes,
            timeStartInPeriods,
            timeEndInPeriods
        )
    }

    /**
     * Null fields are left out of the map instead of being stored as null, and fromMap reads a
     * missing key back as null. The dates become ISO strings through LocalDate.toString.
     */
    fun toMap(): Map<String, Any> {
        return buildMap {
            put("isRescheduled", rescheduled)
            put("isCancelled", cancelled)
            put("instanceDate", instanceDate.toString())
            rescheduledDate?.let { put("rescheduledDate", it.toString()) }
            timeStartInMinutes?.let { put("timeStartInMinutes", it) }
            timeEndInMinutes?.let { put("timeEndInMinutes", it) }
            timeStartInPeriods?.let { put("timeStartInPeriods", it) }
            timeEndInPeriods?.let { put("timeEndInPeriods", it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints. The field order here is the order that createFromParcel
     * reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(if (rescheduled) 1 else 0)
            writeInt(if (cancelled) 1 else 0)
            writeSerializable(instanceDate)
            writeSerializable(rescheduledDate)

            // Each nullable value is preceded by a presence flag
            timeStartInMinutes?.run { writeInt(1); writeLong(this) }
                ?: writeInt(0)
            timeEndInMinutes?.run { writeInt(1); writeLong(this) }
                ?: writeInt(0)
            timeStartInPeriods?.run { writeInt(1); writeInt(this) }
                ?: writeInt(0)
            timeEndInPeriods?.run { writeInt(1); writeInt(this) }
                ?: writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FirestoreLessonInstanceException> =
            object : Parcelable.Creator<FirestoreLessonInstanceException> {

                // Reads the fields in the same order writeToParcel wrote them. When a presence
                // flag is 0, the value read is skipped, so the next readInt lands on the following
                // flag. For example, a null timeStartInMinutes writes only a 0, and this code
                // reads only that 0 before moving on to timeEndInMinutes.
                override fun createFromParcel(parcel: Parcel): FirestoreLessonInstanceException {
                    return FirestoreLessonInstanceException(
                        rescheduled = parcel.readInt() != 0,
                        cancelled = parcel.readInt() != 0,
                        instanceDate = parcel.readSerializable() as LocalDate,
                        rescheduledDate = parcel.readSerializable() as LocalDate?,
                        timeStartInMinutes = if (parcel.readInt() == 0) null else parcel.readLong(),
                        timeEndInMinutes = if (parcel.readInt() == 0) null else parcel.readLong(),
                        timeStartInPeriods = if (parcel.readInt() == 0) null else parcel.readInt(),
                        timeEndInPeriods = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<FirestoreLessonInstanceException?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Returns null when instanceDate is missing or cannot be parsed, or when either flag is
         * missing or not a Boolean. Any other field that is missing or has the wrong type becomes
         * null without failing the whole record.
         */
        fun fromMap(map: Map<String, Any?>): FirestoreLessonInstanceException? {
            val instanceDate =
                try {
                    LocalDate.parse(map["instanceDate"] as String)
                } catch (e: Exception) {
                    return null
                }
            val rescheduledDate =
                try {
                    // A missing key makes the cast to String throw, and so does a malformed date.
                    // Both cases are caught and give null instead of rejecting the record.
                    LocalDate.parse(map["rescheduledDate"] as String)
                } catch (e: Exception) {
                    null
                }
            val timeStartInMinutes =
                map["timeStartInMinutes"] as? Long
            val timeEndInMinutes =
                map["timeEndInMinutes"] as? Long
            val timeStartInPeriods =
                (map["timeStartInPeriods"] as? Long)?.toInt()
            val timeEndInPeriods =
                (map["timeEndInPeriods"] as? Long)?.toInt()

            val isRescheduled = map["isRescheduled"] as? Boolean
            val isCancelled = map["isCancelled"] as? Boolean

            return when {
                isRescheduled == null || isCancelled == null -> {
                    null
                }
                else -> {
                    FirestoreLessonInstanceException(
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
    }
}
