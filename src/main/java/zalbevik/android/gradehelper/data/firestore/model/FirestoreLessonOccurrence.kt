package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.LessonOccurrence
import java.time.LocalDate
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer

/**
 * A plain class rather than a data class, so equals, hashCode and toString are written out by hand
 * below; LocalDateSerializer handles both the date property and the keys of instanceExceptions.
 */
@Serializable
class FirestoreLessonOccurrence constructor(
    val id: String,
    private var lessonId: String? = null,
    @Serializable(LocalDateSerializer::class)
    private val date: LocalDate,
    val indexOfWeek: Int,
    val indexOfDay: Int,
    val timeStartInMinutes: Long?,
    val timeEndInMinutes: Long?,
    val timeStartInPeriods: Int?,
    val timeEndInPeriods: Int?,
    val isRecurring: Boolean = true,
    val recurringPattern: FirestoreRecurringPattern? = null,
    val instanceExceptions: Map<@Serializable(LocalDateSerializer::class) LocalDate, FirestoreLessonInstanceException>? = null
) : Parcelable {

    /**
     * Copies every field one to one; a null pattern or exception map stays null, and exception
     * dates are reused as keys while each value is wrapped in its Firestore form.
     */
    constructor(occurrence: LessonOccurrence) : this(
        id = occurrence.id,
        lessonId = occurrence.lessonId,
        date = occurrence.date,
        indexOfWeek = occurrence.indexOfWeek,
        indexOfDay = occurrence.indexOfDay,
        timeStartInMinutes = occurrence.timeStartInMinutes,
        timeEndInMinutes = occurrence.timeEndInMinutes,
        timeStartInPeriods = occurrence.timeStartInPeriods,
        timeEndInPeriods = occurrence.timeEndInPeriods,
        isRecurring = occurrence.isRecurring,
        recurringPattern = occurrence.recurringPattern?.let {
            FirestoreRecurringPattern(it)
        },
        instanceExceptions = occurrence.instanceExceptions?.entries?.associate {
            it.key to FirestoreLessonInstanceException(it.value)
        },
    )

    /**
     * Changing lessonId changes the results of equals and hashCode, so an instance must not be
     * changed while it sits in a hash-based set or as a map key.
     */
    fun setLessonId(lessonId: String?) {
        this.lessonId = lessonId
    }

    /**
     * Inverse of the secondary constructor: nested Firestore values are unwrapped back into their
     * local model types, and null stays null.
     */
    fun toLessonOccurrence(): LessonOccurrence {
        return LessonOccurrence(
            id = id,
            lessonId = lessonId,
            date = date,
            indexOfWeek  = indexOfWeek,
            indexOfDay  = indexOfDay,
            timeStartInMinutes  = timeStartInMinutes,
            timeEndInMinutes  = timeEndInMinutes,
            timeStartInPeriods  = timeStartInPeriods,
            timeEndInPeriods  = timeEndInPeriods,
            isRecurring  = isRecurring,
            recurringPattern  = recurringPattern?.toRecurringPattern(),
            instanceExceptions  = instanceExceptions?.entries?.associate {
                it.key to it.value.toLessonInstanceException()
            }
        )
    }

    /**
     * plannerId is not a property and is only added here; optional fields that are null are left
     * out instead of stored as null, which fromDocument reads back as null.
     */
    fun toDocumentMap(plannerId: String): Map<String, Any> {
        return buildMap {
            put("plannerId", plannerId)

            lessonId?.let { put("lessonId", it) }

            // Stored as ISO yyyy-MM-dd text so that LocalDate.parse in fromDocument can read it
            // back.
            put("date", date.toString())

            put("indexOfWeek", indexOfWeek)
            put("indexOfDay", indexOfDay)

            timeStartInMinutes?.let { put("timeStartInMinutes", it) }
            timeEndInMinutes?.let { put("timeEndInMinutes", it) }
            timeStartInPeriods?.let { put("timeStartInPeriods", it) }
            timeEndInPeriods?.let { put("timeEndInPeriods", it) }

            put("isRecurring", isRecurring)

            recurringPattern?.let { put("recurringPattern", it.toMap()) }

            // Firestore map keys must be strings, so each exception date is turned into ISO text,
            // and each value becomes its own nested map.
            instanceExceptions?.let { map ->
                put(
                    "instanceExceptions",
                    map.map { pair -> pair.key.toString() to pair.value.toMap() }.toMap()
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreLessonOccurrence) return false

        if (id != other.id) return false
        if (lessonId != other.lessonId) return false
        if (date != other.date) return false
        if (indexOfWeek != other.indexOfWeek) return false
        if (indexOfDay != other.indexOfDay) return false
        if (timeStartInMinutes != other.timeStartInMinutes) return false
        if (timeEndInMinutes != other.timeEndInMinutes) return false
        if (timeStartInPeriods != other.timeStartInPeriods) return false
        if (timeEndInPeriods != other.timeEndInPeriods) return false
        if (isRecurring != other.isRecurring) return false
        if (recurringPattern != other.recurringPattern) return false
        if (instanceExceptions != other.instanceExceptions) return false

        return true
    }

    /**
     * Standard 31-multiplier combination over the same properties that equals compares; a null
     * property adds 0, and the Int indices are added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        result = 31 * result + indexOfWeek
        result = 31 * result + indexOfDay
        result = 31 * result + (timeStartInMinutes?.hashCode() ?: 0)
        result = 31 * result + (timeEndInMinutes?.hashCode() ?: 0)
        result = 31 * result + (timeStartInPeriods?.hashCode() ?: 0)
        result = 31 * result + (timeEndInPeriods?.hashCode() ?: 0)
        result = 31 * result + isRecurring.hashCode()
        result = 31 * result + (recurringPattern?.hashCode() ?: 0)
        result = 31 * result + (instanceExceptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirestoreLessonOccurrence(id=$id, lessonId=$lessonId, date=$date, indexOfWeek=$indexOfWeek" +
            ", indexOfDay=$indexOfDay, timeStartInMinutes=$timeStartInMinutes, timeEndInMinutes=$timeEndInMinutes" +
            ", timeStartInPeriods=$timeStartInPeriods, timeEndInPeriods=$timeEndInPeriods, isRecurring=$isRecurring" +
            ", recurringPattern=$recurringPattern, instanceExceptions=$instanceExceptions)"
    }

    /**
     * No file descriptors are written, so there are no special contents flags.
     */
    override fun describeContents() = 0

    /**
     * The write order here is the exact read order in CREATOR, and the two must change together.
     * Each nullable value is preceded by an Int flag: for example, timeStartInMinutes = 540 writes
     * 1 and then the Long 540, while null writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(lessonId)
        // LocalDate is java.io.Serializable, so it is written as a serialized object rather than
        // as text.
        dest.writeSerializable(date)
        dest.writeInt(indexOfWeek)
        dest.writeInt(indexOfDay)

        if (timeStartInMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeStartInMinutes)
        }

        if (timeEndInMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeEndInMinutes)
        }

        if (timeStartInPeriods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeStartInPeriods)
        }

        if (timeEndInPeriods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeEndInPeriods)
        }

        // Booleans are written as Int 1 or 0 and read back as "not 0".
        dest.writeInt(if (isRecurring) 1 else 0)

        if (recurringPattern == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            recurringPattern.writeToParcel(dest, flags)
        }

        // Layout is flag, entry count, then key and value for each entry in map iteration order;
        // the nested exception writes itself inline after its date.
        if (instanceExceptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(instanceExceptions.size)
            instanceExceptions.entries.forEach {
                dest.writeSerializable(it.key)
                it.value.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        /**
         * Map serializer with LocalDateSerializer keys and exception values, matching the element
         * types of instanceExceptions.
         */
        @JvmStatic
        fun childSerializer(): kotlinx.serialization.KSerializer<Map<LocalDate, FirestoreLessonInstanceException>> = kotlinx.serialization.builtins.MapSerializer(LocalDateSerializer, FirestoreLessonInstanceException.serializer())


        // Returns null when a required field is missing or malformed.
        fun fromDocument(doc: DocumentSnapshot): FirestoreLessonOccurrence? {
            // The id comes from the document's own id, not from a field; date, indexOfWeek,
            // indexOfDay and isRecurring are required, and everything else may be absent.
            val id = doc.id
            // A missing lessonId gives null and is kept, but getString throws for a field of
            // another type, which rejects the whole document.
            val lessonId: String? = try {
                doc.getString("lessonId")
            } catch (e: Exception) {
                return null
            }
            // A missing date makes getString return null, so parse throws and the document is
            // rejected; unparseable text is rejected the same way.
            val date: LocalDate = try {
                LocalDate.parse(doc.getString("date"))
            } catch (e: Exception) {
                return null
            }
            val indexOfWeek: Int
            val indexOfDay: Int
            try {
                // The elvis return exits fromDocument straight from inside the try; Firestore
                // numbers arrive as Long and are narrowed with toInt.
                indexOfWeek = doc.getLong("indexOfWeek")?.toInt() ?: return null
                indexOfDay = doc.getLong("indexOfDay")?.toInt() ?: return null
            } catch (e: Exception) {
                return null
            }
            // Absent optional times become null; period values are narrowed from Long to Int.
            val timeStartInMinutes: Long? = doc.getLong("timeStartInMinutes")
            val timeEndInMinutes: Long? = doc.getLong("timeEndInMinutes")
            val timeStartInPeriods: Int? = doc.getLong("timeStartInPeriods")?.toInt()
            val timeEndInPeriods: Int? = doc.getLong("timeEndInPeriods")?.toInt()

            // A missing isRecurring rejects the document instead of falling back to the
            // constructor default of true.
            val isRecurring = doc.getBoolean("isRecurring") ?: return null

            // A field that is not a map gives a null pattern; entries with non-string keys or null
            // values are dropped before fromMap sees the rest.
            val recurringPattern = (doc["recurringPattern"] as? Map<*, *>)?.mapNotNull {
                    val key = it.key as? String ?: return@mapNotNull null
                    val value = it.value ?: return@mapNotNull null
                    key to value
                }?.toMap()?.let {
                    FirestoreRecurringPattern.fromMap(it)
                }

            // Entries are kept one by one: for example, a key that is not an ISO date, or a value
            // that is not a map or that fromMap turns into null, drops only that entry, not the
            // document.
            val instanceExceptions = (doc["instanceExceptions"] as? Map<*, *>)?.mapNotNull {
                    val key = it.key as? String ?: return@mapNotNull null
                    val value = it.value ?: return@mapNotNull null
                    key to value
                }?.toMap()?.mapNotNull { pair ->
                    val exceptionDate = try {
                        LocalDate.parse(pair.key)
                    } catch (e: Exception) {
                        null
                    }
                    val exception = (pair.value as? Map<*, *>)?.mapNotNull {
                        val key = it.key as? String ?: return@mapNotNull null
                        val value = it.value ?: return@mapNotNull null
                        key to value
                    }?.toMap()?.let {
                        FirestoreLessonInstanceException.fromMap(it)
                    }
                    if (exceptionDate != null && exception != null) exceptionDate to exception else null
                }?.toMap()

            // Arguments are positional and follow the primary constructor order exactly.
            return FirestoreLessonOccurrence(
                id,
                lessonId,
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

        /**
         * Reads fields in the same order writeToParcel writes them; any difference shifts every
         * value read after it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FirestoreLessonOccurrence> = object : Parcelable.Creator<FirestoreLessonOccurrence> {
            override fun createFromParcel(parcel: Parcel): FirestoreLessonOccurrence {
                return FirestoreLessonOccurrence(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readSerializable() as LocalDate,
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readLong(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readLong(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) {
                        null
                    } else FirestoreRecurringPattern.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The count written before the entries decides how many date and exception
                        // pairs are read, each date first and then its exception.
                        val size = parcel.readInt()
                        mutableMapOf<LocalDate, FirestoreLessonInstanceException>().apply {
                            repeat(size) {
                                put(
                                    parcel.readSerializable() as LocalDate,
                                    FirestoreLessonInstanceException.CREATOR.createFromParcel(parcel)
                                )
                            }
                        }
                    }
                )
            }

            // Returns an array of the given length filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(i: Int): Array<FirestoreLessonOccurrence?> {
                return Array(i) { null }
            }
        }
    }
}
